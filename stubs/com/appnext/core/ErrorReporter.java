package com.appnext.core;

import android.util.Log;

/** Stand-in for the Appnext SDK's error reporting: the throwable is logged. */
public class ErrorReporter {

	public static void report(Throwable throwable) {
		Log.e("Appnext", "error", throwable);
	}
}
