/*
 * Stand-in for Facebook Audience Network's NativeAd (ads SDK, can't be had): a loaded native of
 * one placement, shown by MeAd.inflateFaceBookNative. See README, "Stand-ins".
 */
package com.facebook.ads;

public class NativeAd {

    private final String mPlacementId;

    public NativeAd(String placementId) {
        mPlacementId = placementId;
    }

    public String getPlacementId() {
        return mPlacementId;
    }
}
