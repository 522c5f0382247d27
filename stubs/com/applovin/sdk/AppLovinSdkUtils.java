package com.applovin.sdk;

import android.content.Context;

/** Stand-in for AppLovin's SDK helpers. */
public class AppLovinSdkUtils {

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
