/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd (ads SDK, can't be had): a loaded native of one
 * ad unit, shown by MeAd.populateAdmobView. See README, "Stand-ins".
 */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    private final String mAdUnitId;

    public UnifiedNativeAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }
}
