package com.appnext.base.crypto;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Appnext SDK's settings store: its values live in the app's SharedPreferences.
 * init comes before any other call.
 */
public class PrefsStore {
	private static final PrefsStore INSTANCE = new PrefsStore();
	private SharedPreferences prefs;

	public static PrefsStore getPrefs() {
		return INSTANCE;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences("appnext", Context.MODE_PRIVATE);
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}
}
