// Stand-in for Google Mobile Ads (AdMob): AdListener (not served by any registry reachable here).
package com.google.android.gms.ads;

/**
 * Hears what happens to an ad; override the events needed.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
