package com.adcolony.sdk;

/** Stand-in for AdColony's app options (see AdColony): kept, not sent anywhere. */
public class AdColonyAppOptions {
	String userId;
	boolean keepScreenOn;

	public AdColonyAppOptions setUserID(String userId) {
		this.userId = userId;
		return this;
	}

	public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
		this.keepScreenOn = keepScreenOn;
		return this;
	}
}
