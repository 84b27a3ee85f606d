package com.daldetor.letitguide.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob banner and interstitial of the home screen. Only created when the app properties enable
 * ads.
 */
public class AdsManager {

    /*-----------------------------------------------------------*
    *
    *							Members
    *
    *-----------------------------------------------------------*/
    private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Kept because InterstitialAd is created with it as its context.
     */
    private final Activity activity;
    private InterstitialAd interstitialAd;

    public AdsManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the banner and loads an ad in it. The ad unit comes from the AdView's layout.
     */
    public void initBannerAd(AdView adView) {
        // A layout without the banner view simply gets no banner.
        if (adView == null) {
            return;
        }
        // The view is shown whether or not the request then fills it.
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads the first interstitial; after each one is closed the next one is loaded, so one is
     * ready for the next handleShowInterstitialAd.
     */
    public void initInterstitialAd() {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        // Reloading on close keeps one ad ready. Only onAdClosed is handled, so a failed load is
        // not tried again until initInterstitialAd runs again.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial if one has finished loading; otherwise nothing is shown this time.
     */
    public void handleShowInterstitialAd() {
        // Null until initInterstitialAd has run, so calling this first does nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
