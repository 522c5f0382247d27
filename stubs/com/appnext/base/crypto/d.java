package com.appnext.base.crypto;

import android.content.Context;

/** Stand-in for an Appnext SDK initialiser that OperationService calls: nothing here needs it. */
public class d {

	public static void init(Context context) {
	}
}
