package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for an AppLovin MAX interstitial: no network, so a load is filled with a blank ad, later
 * on the main thread as the SDK's own load is, and showing it only logs.
 */
public class MaxInterstitialAd {
	private final String adUnitId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable fill = new Runnable() {
		@Override
		public void run() {
			ready = true;
		}
	};
	private boolean ready;

	public MaxInterstitialAd(String adUnitId, Activity activity) {
		this.adUnitId = adUnitId;
	}

	public void loadAd() {
		handler.post(fill);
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

	public void destroy() {
		handler.removeCallbacks(fill);
		ready = false;
	}
}
