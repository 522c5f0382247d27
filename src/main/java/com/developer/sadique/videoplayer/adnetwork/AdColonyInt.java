/*
 * Configures AdColony and loads and shows one interstitial zone. adcolony() sets up the SDK with
 * APP_ID and this zone, builds options and creates the listener. loadAd requests an interstitial,
 * and the listener keeps the filled ad for showAd. Calls must run in that order: adcolony, then
 * loadAd, then showAd once a fill has arrived.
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

public class AdColonyInt {
    /**
     * Public and static because AdColonyBanner also passes this app ID when it configures the SDK.
     */
    public static String APP_ID = "ADCOLONY_APP_ID";
    private final String ZONE_ID = "ADCOLONY_INTERSTITIAL_ZONE_ID";
    private AdColonyAdOptions adOptions;
    private AdColonyInterstitialListener listener;
    private AdColonyInterstitial ad;
    Activity c;

    public AdColonyInt(Activity a) {
        c = a;
    }

    public void adcolony (){
        AdColonyAppOptions appOptions = new AdColonyAppOptions()
                .setUserID("unique_user_id")
                .setKeepScreenOn(true);
        AdColony.configure(c,appOptions,APP_ID,ZONE_ID);

        AdColonyUserMetadata userdata = new AdColonyUserMetadata()
                .setUserAge(26)
                .setUserEducation("bachelors_degree")
                .setUserGender("male");
        adOptions = new AdColonyAdOptions().setUserMetadata(userdata);
        listener = new InterstitialLoadListener();

    }
    public void loadAd(){
        // Uses the listener created in adcolony(), so adcolony() has to run first.
        AdColony.requestInterstitial(ZONE_ID,listener);
    }
    /**
     * Shows the interstitial last stored by the listener; any exception is caught and printed, so
     * callers never see it.
     */
    public void showAd(){
        try {
            ad.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }




    class InterstitialLoadListener extends AdColonyInterstitialListener {
        @Override
        public void onRequestFilled(AdColonyInterstitial i) {
             // Each fill replaces the stored interstitial, so showAd always uses the most recent
             // one.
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
