package com.developer.sadique.videoplayer;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
