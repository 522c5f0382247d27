package com.appnext.base.a.a;

import android.content.Context;

/** Stand-in for an Appnext SDK initialiser that OperationService calls: nothing here needs it. */
public class a {

	public static void g(Context context) {
	}
}
