package com.appnext.base.crypto;

/** Stand-in for the Appnext SDK's app key, which CryptoHelper mixes into the stored key. */
public class KeyProvider {
	private static final String KEY = "videoplayer";

	public static String getKey() {
		return KEY;
	}
}
