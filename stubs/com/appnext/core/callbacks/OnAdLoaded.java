package com.appnext.core.callbacks;

/** Stand-in for Appnext's loaded callback (see com.appnext.ads.interstitial.Interstitial). */
public interface OnAdLoaded {
	void adLoaded(String placementId);
}
