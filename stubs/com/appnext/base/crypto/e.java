package com.appnext.base.crypto;

import com.appnext.base.a.b.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Appnext SDK's config reader: parses an operation's config, a JSON object with
 * "key", "type" and "trigger".
 */
public class e {

	/** Called before each parse; the stand-in keeps no state to prepare. */
	public static void cz() {
	}

	/** The parsed config, or null when the string is missing, not JSON, or has no key. */
	public static c av(String config) {
		if (config == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(config);
			return new c(json.getString("key"), json.optString("type", null), json.optString("trigger", null));
		} catch (JSONException ex) {
			return null;
		}
	}
}
