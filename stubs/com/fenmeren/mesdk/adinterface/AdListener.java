/*
 * Stand-in for the maker's ad SDK (com.fenmeren.mesdk), which can't be had: the callback of an
 * interstitial request (MeAd.loadAd(null)); the filled interstitial comes by its network.
 * See README, "Stand-ins".
 */
package com.fenmeren.mesdk.adinterface;

public interface AdListener extends LoadAdStatusListener {

    void interstitialAdByFacebook(com.facebook.ads.InterstitialAd interstitialAd);

    void interstitialAdByAdmob(com.google.android.gms.ads.InterstitialAd interstitialAd);

    void interstitialAdByAdx(com.google.android.gms.ads.InterstitialAd interstitialAd);
}
