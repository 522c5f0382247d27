package com.adcolony.sdk;

/** Stand-in for AdColony's user metadata (see AdColony): without a network nothing reads it. */
public class AdColonyUserMetadata {

	public AdColonyUserMetadata setUserAge(int age) {
		return this;
	}

	public AdColonyUserMetadata setUserEducation(String education) {
		return this;
	}

	public AdColonyUserMetadata setUserGender(String gender) {
		return this;
	}
}
