/*
 * Shows AdColony banner ads inside a LinearLayout taken from MainActivity. init configures the SDK
 * with the shared app ID from AdColonyInt and this banner zone, and creates the listener.
 * addBanner picks the container, and requestBannerAd starts a request for a banner-sized view.
 * When a request fills, the listener appends the delivered view to the container, so addBanner
 * must have set it before any fill arrives.
 */
package com.developer.sadique.videoplayer.adnetwork;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyZone;
import com.developer.sadique.videoplayer.MainActivity;

public class AdColonyBanner {
    /**
     * The same zone is passed to configure in init and to every request, so the request targets a
     * zone the SDK was set up with.
     */
    private String ZONE_ID = "ADCOLONY_BANNER_ZONE_ID";
    private  AdColonyAdViewListener listener;
    private AdColonyAdOptions adOptions;
    LinearLayout adContainer;

    public AdColonyBanner() {
    }

    /**
     * Only the placement "M" sets the container; any other value leaves it as it was, which is
     * null if no earlier call set it.
     */
    public void addBanner(String placement) {
        if (placement.equals("M")){
            adContainer = MainActivity.bannerLayout;

        }

    }

    /**
     * Must run before requestBannerAd, because the request passes the listener created here.
     */
    public void init(Activity activity) {
        AdColonyAppOptions appOptions = new AdColonyAppOptions();
        AdColony.configure(activity,appOptions, AdColonyInt.APP_ID,ZONE_ID);
        listener = new BannerAdListener();
    }

    /**
     * Each call builds fresh options and a new request, and each fill adds one more view to the
     * container.
     */
    public void requestBannerAd() {
        adOptions = new AdColonyAdOptions();
        AdColony.requestAdView(ZONE_ID,listener,AdColonyAdSize.BANNER,adOptions);
    }

    class BannerAdListener extends AdColonyAdViewListener {
        private String TAG;

        @Override
        public void onRequestFilled(AdColonyAdView ad) {
            Log.d(TAG, "onRequestFilled");
            adContainer.addView(ad);
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);
            Log.d(TAG, "onRequestNotFilled");
        }

        @Override
        public void onOpened(AdColonyAdView ad) {
            super.onOpened(ad);
            Log.d(TAG, "onOpened");
        }

        @Override
        public void onClosed(AdColonyAdView ad) {
            super.onClosed(ad);
            Log.d(TAG, "onClosed");
        }

        @Override
        public void onClicked(AdColonyAdView ad) {
            super.onClicked(ad);
            Log.d(TAG, "onClicked");
        }

        @Override
        public void onLeftApplication(AdColonyAdView ad) {
            super.onLeftApplication(ad);
            Log.d(TAG, "onLeftApplication");
        }

    }
}
