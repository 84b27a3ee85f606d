// Stand-in for Google Mobile Ads (AdMob): InterstitialAd (not served by any registry reachable here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. No ad network is reachable here, so every load ends in "no fill" (told to the
 * listener on the main thread), isLoaded() stays false and there is never anything to show.
 */
public final class InterstitialAd {

    private static int readyChecks;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * Always false here, and each call is counted; the real ad reports true once loaded.
     */
    public boolean isLoaded() {
        readyChecks++;
        return false;
    }

    /** For tests: how many times an app asked whether an interstitial was ready to show. */
    public static int getReadyChecks() {
        return readyChecks;
    }

    public void show() {
    }
}
