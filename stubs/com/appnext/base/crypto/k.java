package com.appnext.base.crypto;

import android.content.Context;
import android.provider.Settings;

/** Stand-in for the Appnext SDK's check of the user's "limit ad tracking" device setting. */
public class k {

	public static boolean p(Context context) {
		return Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking", 0) != 0;
	}
}
