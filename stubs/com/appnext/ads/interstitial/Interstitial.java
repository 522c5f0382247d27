package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Stand-in for an Appnext interstitial: no network. A load is filled with a blank ad, and the
 * loaded callback set by then is called later on the main thread; showing it only logs.
 */
public class Interstitial {
	private final String placementId;
	private OnAdLoaded onAdLoaded;
	private boolean backButtonCanClose;
	private boolean loaded;

	public Interstitial(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (onAdLoaded != null) {
					onAdLoaded.adLoaded(placementId);
				}
			}
		});
	}

	public void setBackButtonCanClose(boolean backButtonCanClose) {
		this.backButtonCanClose = backButtonCanClose;
	}

	public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
		this.onAdLoaded = onAdLoaded;
	}

	public void showAd() {
		if (loaded) {
			Log.i("Appnext", "interstitial shown: " + placementId + ", back closes: " + backButtonCanClose);
		}
	}
}
