package com.adcolony.sdk;

import android.util.Log;

/** Stand-in for a filled AdColony interstitial (see AdColony): showing it only logs. */
public class AdColonyInterstitial {
	private final String zoneId;

	AdColonyInterstitial(String zoneId) {
		this.zoneId = zoneId;
	}

	public boolean show() {
		Log.i("AdColony", "interstitial shown: " + zoneId);
		return true;
	}
}
