package com.adcolony.sdk;

/** Stand-in for an AdColony zone (see AdColony), handed to a request that is not filled. */
public class AdColonyZone {
}
