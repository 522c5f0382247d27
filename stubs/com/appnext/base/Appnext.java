package com.appnext.base;

import android.content.Context;

/** Stand-in for the Appnext ad SDK's entry point: no network, nothing to set up. */
public class Appnext {

	public static void init(Context context) {
	}
}
