/*
 * Stand-in for Facebook Audience Network's InterstitialAd (ads SDK, can't be had): a loaded
 * interstitial; show() runs what the loading SDK gave it (opening its full-screen placeholder).
 * See README, "Stand-ins".
 */
package com.facebook.ads;

public class InterstitialAd {

    private final Runnable mShowAction;

    public InterstitialAd(Runnable showAction) {
        mShowAction = showAction;
    }

    public void show() {
        mShowAction.run();
    }
}
