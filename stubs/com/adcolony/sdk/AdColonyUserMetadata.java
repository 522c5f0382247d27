package com.adcolony.sdk;

/** Stand-in for AdColony's user metadata (see AdColony): kept, not sent anywhere. */
public class AdColonyUserMetadata {
	int age;
	String education;
	String gender;

	public AdColonyUserMetadata setUserAge(int age) {
		this.age = age;
		return this;
	}

	public AdColonyUserMetadata setUserEducation(String education) {
		this.education = education;
		return this;
	}

	public AdColonyUserMetadata setUserGender(String gender) {
		this.gender = gender;
		return this;
	}
}
