/*
 * Stand-in for the maker's ad SDK (com.fenmeren.mesdk), which can't be had: one ad request of one
 * slot, behaving like the SDK in test mode. Every answer comes on the main looper. An open slot
 * always fills: a native request puts a placeholder ad view into the container, an interstitial
 * request hands an interstitial of the slot's network whose show() opens AdPlaceholderActivity,
 * a preload request hands a native of the slot's network. No params or a closed slot fail.
 * See README, "Stand-ins".
 */
package com.fenmeren.mesdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.fenmeren.mesdk.adinterface.AdListener;
import com.fenmeren.mesdk.adinterface.LoadAdStatusListener;
import com.fenmeren.mesdk.adinterface.LocalNativeListener;
import com.fenmeren.mesdk.bean.AdParams;
import com.fenmeren.mesdk.util.LogguerUtil;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class MeAd {

    private static final String PLATFORM_FACEBOOK = "facebook";
    private static final String PLATFORM_ADMOB = "admob";
    private static final String PLATFORM_ADX = "adx";

    /** marks the placeholder views this SDK puts into a container */
    private static final Object AD_VIEW_TAG = new Object();
    static final int AD_COLOR = 0xFF3F51B5;

    /** interstitials whose placeholder screen is open, by the key the screen carries */
    private static final SparseArray<MeAd> sShowingAds = new SparseArray<>();
    private static int sNextAdKey;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<View> mAdViews = new ArrayList<>();
    private LoadAdStatusListener mListener;
    private AdParams mAdParams;

    public MeAd(Context context) {
        this(context, null);
    }

    public MeAd(Context context, LoadAdStatusListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setAdParams(AdParams adParams) {
        mAdParams = adParams;
    }

    /**
     * container != null: native into the container; null: interstitial (AdListener) or native
     * preload (LocalNativeListener).
     */
    public void loadAd(final FrameLayout container) {
        final AdParams params = mAdParams;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (params == null || !params.isOpen()) {
                    LogguerUtil.i("广告位未开启或无参数");
                    notifyFail();
                    return;
                }
                String platform = params.getPlatform();
                String adId = params.getAdId();
                if (!PLATFORM_FACEBOOK.equals(platform) && !PLATFORM_ADMOB.equals(platform)
                        && !PLATFORM_ADX.equals(platform)) {
                    LogguerUtil.i(adId + " 未知平台: " + platform);
                    notifyFail();
                    return;
                }
                if (container != null) {
                    LogguerUtil.i(adId + " " + platform + " 原生广告填充");
                    putAdView(container);
                    notifySuccess();
                } else if (mListener instanceof AdListener) {
                    LogguerUtil.i(adId + " " + platform + " 插屏广告填充");
                    AdListener adListener = (AdListener) mListener;
                    if (PLATFORM_FACEBOOK.equals(platform)) {
                        adListener.interstitialAdByFacebook(new InterstitialAd(newShowAction()));
                    } else if (PLATFORM_ADMOB.equals(platform)) {
                        adListener.interstitialAdByAdmob(new com.google.android.gms.ads.InterstitialAd(newShowAction()));
                    } else {
                        adListener.interstitialAdByAdx(new com.google.android.gms.ads.InterstitialAd(newShowAction()));
                    }
                    notifySuccess();
                } else if (mListener instanceof LocalNativeListener) {
                    LogguerUtil.i(adId + " " + platform + " 预加载原生广告填充");
                    LocalNativeListener nativeListener = (LocalNativeListener) mListener;
                    if (PLATFORM_FACEBOOK.equals(platform)) {
                        nativeListener.localNativeByFacebook(new NativeAd(adId));
                    } else {
                        nativeListener.localNativeByAdmob(new UnifiedNativeAd(adId));
                    }
                    notifySuccess();
                } else {
                    notifyFail();
                }
            }
        });
    }

    /**
     * Drops the listener and pending answers and takes out the ad views this MeAd put in.
     */
    public void clearAds() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
        for (View adView : mAdViews) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
        }
        mAdViews.clear();
    }

    /**
     * Shows a preloaded Facebook native in the container (style and size are the real SDK's
     * layout choices; the placeholder has one look).
     */
    public void inflateFaceBookNative(NativeAd nativeAd, FrameLayout container, String adId, int style, int size) {
        LogguerUtil.i("inflateFaceBookNative " + nativeAd.getPlacementId() + " -> " + adId);
        putAdView(container);
    }

    public void populateAdmobView(UnifiedNativeAd unifiedNativeAd, FrameLayout container, String adId) {
        LogguerUtil.i("populateAdmobView " + unifiedNativeAd.getAdUnitId() + " -> " + adId);
        putAdView(container);
    }

    private void putAdView(FrameLayout container) {
        // 替换之前放进去的广告，容器里别的 View 不动
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getTag() == AD_VIEW_TAG) {
                container.removeViewAt(i);
            }
        }
        TextView adView = new TextView(container.getContext());
        adView.setTag(AD_VIEW_TAG);
        adView.setText("Ad");
        adView.setTextColor(Color.WHITE);
        adView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        adView.setTypeface(Typeface.DEFAULT_BOLD);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(AD_COLOR);
        adView.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                container.getResources().getDisplayMetrics()));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick();
            }
        });
        container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mAdViews.add(adView);
    }

    private Runnable newShowAction() {
        return new Runnable() {
            @Override
            public void run() {
                showPlaceholder();
            }
        };
    }

    /** opens the full-screen placeholder of an interstitial this MeAd loaded */
    private void showPlaceholder() {
        int adKey = ++sNextAdKey;
        sShowingAds.put(adKey, this);
        Intent intent = new Intent(mContext, AdPlaceholderActivity.class);
        intent.putExtra(AdPlaceholderActivity.EXTRA_AD_KEY, adKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    static void onPlaceholderClick(int adKey) {
        MeAd meAd = sShowingAds.get(adKey);
        if (meAd != null) {
            meAd.notifyClick();
        }
    }

    static void onPlaceholderClosed(int adKey) {
        MeAd meAd = sShowingAds.get(adKey);
        sShowingAds.remove(adKey);
        if (meAd != null && meAd.mListener != null) {
            meAd.mListener.close();
        }
    }

    private void notifySuccess() {
        if (mListener != null) {
            mListener.success();
        }
    }

    private void notifyFail() {
        if (mListener != null) {
            mListener.fail();
        }
    }

    private void notifyClick() {
        if (mListener != null) {
            mListener.adclick();
        }
    }
}
