package com.adcolony.sdk;

/** Stand-in for AdColony's app options (see AdColony): without a network nothing reads them. */
public class AdColonyAppOptions {

	public AdColonyAppOptions setUserID(String userId) {
		return this;
	}

	public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
		return this;
	}
}
