// Stand-in for Google Mobile Ads (AdMob): AdRequest (not served by any registry reachable here).
package com.google.android.gms.ads;

/**
 * An ad request, made by AdRequest.Builder. No ad network answers here, so it carries nothing.
 */
public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
