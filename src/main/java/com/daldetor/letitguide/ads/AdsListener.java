package com.daldetor.letitguide.ads;

/**
 * Implemented by the screen that hosts the ads; called when an interstitial may be shown, e.g.
 * after a menu choice.
 */
public interface AdsListener {
    /**
     * Takes no arguments; whether an ad actually appears is left to the implementer.
     */
    void canShowInterstitial();
}
