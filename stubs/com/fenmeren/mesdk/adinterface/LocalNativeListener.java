/*
 * Stand-in for the maker's ad SDK (com.fenmeren.mesdk), which can't be had: the callback of a
 * native preload request (MeAd.loadAd(null)); the loaded native comes by its network.
 * See README, "Stand-ins".
 */
package com.fenmeren.mesdk.adinterface;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public interface LocalNativeListener extends LoadAdStatusListener {

    void localNativeByFacebook(NativeAd nativeAd);

    void localNativeByAdmob(UnifiedNativeAd unifiedNativeAd);
}
