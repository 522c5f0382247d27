package com.appnext.base.operations;

import android.os.Bundle;
import android.util.Log;

import com.appnext.base.crypto.PrefsStore;

/**
 * Stand-in for the Appnext SDK's operation dispatcher. The SDK's operations are not here: a run is
 * logged and its time recorded under "key_lastupdate", which OperationService's interval check
 * reads.
 */
public class c {
	private static final c INSTANCE = new c();

	public static c bG() {
		return INSTANCE;
	}

	public void a(String name, com.appnext.base.a.b.c data, Bundle extras) {
		Log.i("Appnext", "operation " + name + " (" + data.bf() + ", " + data.bh() + ") " + extras);
		PrefsStore.getPrefs().putLong(data.getKey() + "_lastupdate", System.currentTimeMillis());
	}
}
