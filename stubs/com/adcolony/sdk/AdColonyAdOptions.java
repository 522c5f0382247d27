package com.adcolony.sdk;

/** Stand-in for AdColony's ad options (see AdColony): kept, not sent anywhere. */
public class AdColonyAdOptions {
	AdColonyUserMetadata userMetadata;

	public AdColonyAdOptions setUserMetadata(AdColonyUserMetadata userMetadata) {
		this.userMetadata = userMetadata;
		return this;
	}
}
