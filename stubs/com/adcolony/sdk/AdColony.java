package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the AdColony ad SDK: no network. A request for a configured zone is filled with a
 * blank ad, its callback delivered later on the main thread; other zones are not filled.
 */
public class AdColony {
	private static Activity activity;
	private static final Set<String> zones = new HashSet<>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
		AdColony.activity = activity;
		zones.addAll(Arrays.asList(zoneIds));
		return true;
	}

	public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (zones.contains(zoneId)) {
					listener.onRequestFilled(new AdColonyInterstitial(zoneId));
				} else {
					listener.onRequestNotFilled(new AdColonyZone());
				}
			}
		});
		return true;
	}

	public static boolean requestAdView(final String zoneId, final AdColonyAdViewListener listener, AdColonyAdSize size, AdColonyAdOptions options) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (zones.contains(zoneId)) {
					listener.onRequestFilled(new AdColonyAdView(activity));
				} else {
					listener.onRequestNotFilled(new AdColonyZone());
				}
			}
		});
		return true;
	}
}
