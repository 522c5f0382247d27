package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for an AppLovin MAX banner: no network, a blank view. */
public class MaxAdView extends View {
	private final String adUnitId;
	private final Map<String, String> extraParameters = new HashMap<>();

	public MaxAdView(String adUnitId, Activity activity) {
		super(activity);
		this.adUnitId = adUnitId;
	}

	public void setExtraParameter(String key, String value) {
		extraParameters.put(key, value);
	}

	/**
	 * Only logs the unit id and extras; the SDK's loadAd fetches an ad.
	 */
	public void loadAd() {
		Log.i("MAX", "banner loaded: " + adUnitId + " " + extraParameters);
	}
}
