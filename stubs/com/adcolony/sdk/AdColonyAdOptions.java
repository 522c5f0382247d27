package com.adcolony.sdk;

/** Stand-in for AdColony's ad options (see AdColony): without a network nothing reads them. */
public class AdColonyAdOptions {

	public AdColonyAdOptions setUserMetadata(AdColonyUserMetadata userMetadata) {
		return this;
	}
}
