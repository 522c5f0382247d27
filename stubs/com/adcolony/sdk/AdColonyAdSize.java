package com.adcolony.sdk;

/** Stand-in for AdColony's banner sizes (see AdColony). */
public class AdColonyAdSize {
	public static final AdColonyAdSize BANNER = new AdColonyAdSize();
}
