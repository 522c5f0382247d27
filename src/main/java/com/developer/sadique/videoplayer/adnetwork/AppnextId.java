/*
 * Holds one placement identifier as a public static final string.
 */
package com.developer.sadique.videoplayer.adnetwork;

public class AppnextId {
    public static final String AD_ID = "APPNEXT_PLACEMENT_ID";
}
