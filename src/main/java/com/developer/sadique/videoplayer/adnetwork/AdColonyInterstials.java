/*
 * Loads and shows AdColony interstitials for a second zone. The listener stores each filled
 * interstitial in ad. showAd starts a new request and then shows whatever interstitial the
 * listener holds at that moment. Because a fill reaches ad only through the listener, one call can
 * show an ad from an earlier request while requesting the next one.
 */
package com.developer.sadique.videoplayer.adnetwork;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;

/**
 * Second interstitial wrapper with its own app and zone IDs. adcolony is private, so the
 * constructor configures the SDK and creates the listener.
 */
public class AdColonyInterstials {
    private final String APP_ID = "ADCOLONY_APP_ID_2";
    private final String ZONE_ID = "ADCOLONY_INTERSTITIAL_ZONE_ID_2";
    private AdColonyAdOptions adOptions;
    private AdColonyInterstitialListener listener;
    private AdColonyInterstitial ad;
    Activity c;

    public AdColonyInterstials(Activity a) {
     c=a;
     adcolony();
    }
    /**
     * The user ID, keep-screen-on flag and metadata match AdColonyInt, but APP_ID and ZONE_ID here
     * are this class's own.
     */
    private void adcolony (){
        AdColonyAppOptions appOptions = new AdColonyAppOptions()
                .setUserID("unique_user_id")
                .setKeepScreenOn(true);
        AdColony.configure(c,appOptions, APP_ID,ZONE_ID);

        AdColonyUserMetadata userdata = new AdColonyUserMetadata()
                .setUserAge(26)
                .setUserEducation("bachelors_degree")
                .setUserGender("male");
        adOptions = new AdColonyAdOptions().setUserMetadata(userdata);
        listener = new InterstialsLoadListener();

    }
    /**
     * Requests before showing, and catches and prints any exception from either step so that the
     * caller never gets one.
     */
    public void showAd(){
        try {
            AdColony.requestInterstitial(ZONE_ID,listener);
            ad.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    class InterstialsLoadListener extends AdColonyInterstitialListener {
        @Override
        public void onRequestFilled(AdColonyInterstitial i) {
            // Overwrites any interstitial held earlier, so the next showAd uses the latest fill.
            ad=i;
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {

        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {


        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
        }
    }

}
