package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for an AppLovin MAX interstitial: no network, so a load is filled at once with a blank
 * ad, and showing it only logs.
 */
public class MaxInterstitialAd {
	private final String adUnitId;
	private boolean ready;

	public MaxInterstitialAd(String adUnitId, Activity activity) {
		this.adUnitId = adUnitId;
	}

	public void loadAd() {
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public void showAd() {
		if (ready) {
			Log.i("MAX", "interstitial shown: " + adUnitId);
			ready = false;
		}
	}
}
