/*
 * Abstract base for fragments that show a title bar, a back button and an ad area, running native
 * and interstitial ads through MeAd alongside a cleaning step. Subclasses supply the layout and
 * the init hooks, then call loadFlAd and loadTablePlaqueAd with four slot ids each. Load callbacks
 * set per-slot flags and keep each delivered interstitial object, and showAd and
 * showInterstitialAd read that shared state to pick one or two ads, falling back to ads preloaded
 * by HomePageActivity or to a local image or activity. When every shown interstitial has closed,
 * showAlert asks the host activity to run autoClean, while onActivityCreated resets the state and
 * onDestroy releases ads, animators and bindings.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.base.BaseActivity;
import com.selrorix.app.booster.security.bean.http.AppConfig;
import com.selrorix.app.booster.security.global.MeCleanerApplication;
import com.selrorix.app.booster.security.global.MeConstant;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.ui.activity.InAppLocInterActivity;
import com.selrorix.app.booster.security.utils.AnimatorUtils;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.CleanUtils;
import com.selrorix.app.booster.security.utils.FirebaseEventUtils;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.selrorix.app.booster.security.utils.TimeUtils;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.fenmeren.mesdk.MeAd;
import com.fenmeren.mesdk.adinterface.AdListener;
import com.fenmeren.mesdk.adinterface.LoadAdStatusListener;
import com.fenmeren.mesdk.bean.AdParams;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * A subclass layout must contain tv_back, tv_title, rl_adfl and iv_ad_pic, because ButterKnife
 * binds them as required views in onCreateView and onViewCreated attaches click listeners to two
 * of them.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept from onCreateView so that onDestroy can release the view bindings.
     */
    Unbinder unbinder;

    protected View mView;
    /**
     * Per-slot native load results. The slot's success callback in loadFlAd sets its flag to true
     * and fail sets it to false, and showAd reads all four to decide which containers to reveal.
     */
    protected boolean mFlAd1Status;
    protected boolean mFlAd2Status;
    protected boolean mFlAd3Status;
    protected boolean mFlAd4Status = false;
    /**
     * Set to true once any interstitial object arrives in loadTablePlaqueAd. showInterstitialAd
     * uses it to choose between loaded ads and the fallbacks, and the close handlers act only
     * while it is true.
     */
    protected boolean mTablePlaqueAd = false;
    protected boolean mNativeAd = false;
    /**
     * True from onActivityCreated until onDestroy. showAd and the interstitial close handlers
     * check it, so a load or close that finishes after teardown leaves the views alone.
     */
    protected boolean isLife = false;
    /**
     * Read by every native success callback: when it is already true the ad is shown at once,
     * otherwise the loaded flag waits for a later showAd call. onActivityCreated resets it to
     * false.
     */
    protected boolean mAnimationEnd = false;
    /**
     * Set by showAd once it has laid out loaded native ads, so later load successes do not restart
     * the slide. Each interstitial close resets it so that showAd can lay the area out again.
     */
    protected boolean isShowNativeAD = false;
    /**
     * Chances from the fourth native slot and the fourth interstitial slot. They are passed to
     * AppUtils.isRandom when that slot competes with another one.
     */
    private int admoWeights4 = 0;
    private int CadmoWeights4 = 0;

    /**
     * Durations in milliseconds: 4000 for each background color pass and 2500 for a native slide.
     * 5 * 60 * 1000 = 300000 (five minutes) is the minimum gap in whereCleanFile, and 100 is the
     * delay before a second stacked interstitial.
     */
    protected static final long ANIMATIONTIME = 4000l;
    protected static final long ADCAROUSELTIME = 2500l;
    protected static final long CLEANFUILETIME = 5 * 60 * 1000l;
    protected static final long DELAYLOADANIMATIONTIME = 100l;
    /**
     * 3600 * 1000 is computed in int arithmetic as 3600000, well inside int range, and then
     * widened to long.
     */
    protected static final long INTERVALTIME = 3600 * 1000;

    /**
     * The most recent hide and show animators are kept here so that onDestroy can cancel them.
     */
    protected ObjectAnimator animatorXFl1;
    protected ObjectAnimator animatorXFl2;

    /**
     * The host is cast in onAttach, so a host that is not a BaseActivity fails there with a
     * ClassCastException.
     */
    protected BaseActivity mActivity;
    protected CleanUtils mCleanUtils;
    /**
     * Both values are taken from HomePageActivity in onAttach. A null or empty adPatamsList makes
     * both load methods return without requesting anything.
     */
    protected AppConfig mAppConfig;
    protected List<AdParams> adPatamsList;

    //facebook插屏
    protected com.facebook.ads.InterstitialAd FacebookInterAd;
    //admob插屏
    protected com.google.android.gms.ads.InterstitialAd AdmoAd;
    //Facebook插屏2
    protected com.facebook.ads.InterstitialAd FacebookInterAd2;
    //adx插屏
    protected com.google.android.gms.ads.InterstitialAd AdxAd;

    //facebook原生广告1的权重
    protected int mNfbNumber1;
    //facebook原生广告2的权重
    protected int mNfbNumber2 = 0;
    //是否已展示预加载的原生广告
    private boolean isShowCache = false;

    //facebook原生广告
    protected MeAd meAdFirst;
    //其他原生广告
    protected MeAd meAdSecond;
    /**
     * Interstitial loader. Each open interstitial slot in loadTablePlaqueAd replaces it, and
     * onDestroy clears whichever instance it holds last.
     */
    protected MeAd meAd;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
        // HomePageActivity.getActivity() must return a live instance here, because the ad
        // parameter list and the config are read from it before any view exists.
        adPatamsList = HomePageActivity.getActivity().getAdParamsList();
        mAppConfig = HomePageActivity.getActivity().getAppConfig();
        SharePreferencesUtils.setParam(mActivity, "is_app_on", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getInflaterLayout(), container, false);
        // The layout is inflated without attaching it to the container. ButterKnife then fills the
        // @BindView fields from it, so those fields are non-null only after this call.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    protected abstract int getInflaterLayout();


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs before the listeners are attached, so subclasses can already use the bound
        // views. Clicks on the back button and on the ad image both go to onClick.
        init(view);
        mTvBack.setOnClickListener(this);
        mImAdPic.setOnClickListener(this);
    }

    protected abstract void init(View view);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Per-lifecycle state is reset here, so a re-created fragment starts with no loaded ads
        // and no round shown.
        mFlAd1Status = false;
        mFlAd2Status = false;
        mFlAd3Status = false;
        mFlAd4Status = false;
        mTablePlaqueAd = false;
        mNativeAd = false;
        isLife = true;
        isShowCache = false;
        isShowLoclaNative = false;
        mAnimationEnd = false;
        isRquestAd = true;
        isShowInterstitial = false;
        isShowNativeAD = false;
        FacebookInterAd = null;
        FacebookInterAd2 = null;
        AdmoAd = null;
        AdxAd = null;
        // The CleanUtils instance is created once for each fragment instance, from the application
        // context, and is reused if the fragment is re-created.
        if (mCleanUtils == null) {
            mCleanUtils = new CleanUtils(mActivity.getApplicationContext());
        }
        if (mAppConfig != null) {
            // The config's URL string and package string become arrays through AppUtils.slipStr,
            // and null or empty results are skipped. The lists are appended to, not cleared, and
            // onClick later reads both of them.
            String[] meGpurls = AppUtils.slipStr(mAppConfig.getGpurls());
            String[] meGpPgks = AppUtils.slipStr(mAppConfig.getGppkgs());
            if (meGpurls != null && meGpurls.length > 0) {
                Collections.addAll(mGpUrls, meGpurls);
            }
            if (meGpPgks != null && meGpPgks.length > 0) {
                Collections.addAll(mGpPkgs, meGpPgks);
            }
        }
        // initData runs last, once the ad state and the link lists are ready.
        initData(savedInstanceState);
    }

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases resources in this order: bindings, all three MeAd loaders, both animators, the
        // clean task and the ad image. It then clears isLife, so any callback still pending
        // returns early in showAd or in the close handlers.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (meAdFirst != null) {
            meAdFirst.clearAds();
        }
        if (meAdSecond != null) {
            meAdSecond.clearAds();
        }
        if (meAd != null) {
            meAd.clearAds();
        }
        if (animatorXFl1 != null) {
            animatorXFl1.cancel();
        }
        if (animatorXFl2 != null) {
            animatorXFl2.cancel();
        }
        if (mCleanUtils != null) {
            mCleanUtils.cancel();
        }
        if (mImAdPic != null) {
            mImAdPic.clearColorFilter();
            mImAdPic = null;
        }
        isLife = false;
        super.onDestroy();
    }

    @BindView(R.id.tv_back)
    ImageView mTvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_adfl)
    RelativeLayout mRlAdFl;
    @BindView(R.id.iv_ad_pic)
    ImageView mImAdPic;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // The back button pops this fragment through HomePageActivity.
                HomePageActivity.popFragment();
                break;
            case R.id.iv_ad_pic:
                Logger.i("点击原生图片--------------------");
                // Records a click event stamped with the current time as formatted by
                // TimeUtils.stampToDate. It then asks AppUtils.getGpLink for a link built from the
                // config lists and opens it with AppUtils.goGp; a null link ends the click there.
                FirebaseEventUtils.recordEvent(mActivity, "ME_AD_CLICI_LOCAL_NATIVE", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
                String gpLink = AppUtils.getGpLink(mActivity.getApplicationContext(), mGpUrls, mGpPkgs);
                if (gpLink != null) {
                    AppUtils.goGp(mActivity, gpLink);
                }
                break;
        }
    }

    protected void cleanFiles() {
        if (mCleanUtils != null) {
            mCleanUtils.cleanMemory();
        }
    }

    /**
     * 请求流量广告,0:fb1,1:fb2,2:admo1,3:adx/admo2
     *
     * @param adIds
     * @param frameLayouts
     */

    protected void loadFlAd(String[] adIds, FrameLayout... frameLayouts) {
        // adIds needs at least four entries, because an entry that matches none of the first three
        // is compared with adIds[3]. frameLayouts is indexed by the same slot number, and every
        // open matching entry starts its own load, so up to four natives can load at once.
        if (adPatamsList == null || adPatamsList.size() == 0) {
            return;
        }
        for (AdParams adParams : adPatamsList) {
            if (adParams.getAdId().equals(adIds[0]) && adParams.isOpen()) {
                FirebaseEventUtils.recordEvent(mActivity, "ME_AD_Native", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
                // Each slot stores its chance before the request starts, so the weight showAd
                // later uses is set even if this load fails.
                fbWeights1 = adParams.getAdChance();
                Logger.i("请求原生广告1");
                meAdFirst = new MeAd(MeCleanerApplication.sContext, new LoadAdStatusListener() {
                    @Override
                    public void success() {
                        // Success marks slot 1 as loaded. showAd is called right away only when
                        // mAnimationEnd is already true; otherwise a later showAd call picks up
                        // the flag.
                        mFlAd1Status = true;
                        mNativeAd = true;
                        mNfbNumber1 = adParams.getAdChance();
                        if (mAnimationEnd) {
                            showAd(frameLayouts);
                        }
                        Logger.i("原生广告1请求成功");
                    }

                    @Override
                    public void fail() {
                        mFlAd1Status = false;
                        Logger.i(" 原生广告1请求失败");
                    }

                    @Override
                    public void adclick() {

                    }

                    @Override
                    public void close() {

                    }
                });
                meAdFirst.setAdParams(adParams);
                // The slot's ad is rendered into its own container, the same one that showAd later
                // reveals or slides in.
                meAdFirst.loadAd(frameLayouts[0]);

            } else if (adParams.getAdId().equals(adIds[1]) && adParams.isOpen()) {
                fbWeights2 = adParams.getAdChance();
                Logger.i("请求原生广告2");
                meAdSecond = new MeAd(mActivity.getApplicationContext(), new LoadAdStatusListener() {
                    @Override
                    public void success() {
                        mFlAd2Status = true;
                        mNativeAd = true;
                        mNfbNumber2 = adParams.getAdChance();
                        if (mAnimationEnd) {
                            showAd(frameLayouts);
                        }
                        Logger.i("原生广告2请求成功");
                    }

                    @Override
                    public void fail() {
                        mFlAd2Status = false;
                        Logger.i("原生广告2请求失败");
                    }

                    @Override
                    public void adclick() {

                    }

                    @Override
                    public void close() {

                    }
                });
                meAdSecond.setAdParams(adParams);
                meAdSecond.loadAd(frameLayouts[1]);

            } else if (adParams.getAdId().equals(adIds[2]) && adParams.isOpen()) {
                admoWeights3 = adParams.getAdChance();
                Logger.i("请求原生广告3");
                // Slots 3 and 4 also assign meAdSecond, so that field holds the last loader
                // started among slots 2 to 4.
                meAdSecond = new MeAd(mActivity.getApplicationContext(), new LoadAdStatusListener() {
                    @Override
                    public void success() {
                        // Unlike slots 1 and 2, slots 3 and 4 store no number on success; their
                        // chances live only in admoWeights3 and admoWeights4.
                        mFlAd3Status = true;
                        mNativeAd = true;
                        if (mAnimationEnd) {
                            showAd(frameLayouts);
                        }
                        Logger.i("原生广告3请求成功");
                    }

                    @Override
                    public void fail() {
                        mFlAd3Status = false;
                        Logger.i("原生广告3请求失败");
                    }

                    @Override
                    public void adclick() {

                    }

                    @Override
                    public void close() {

                    }
                });
                meAdSecond.setAdParams(adParams);
                meAdSecond.loadAd(frameLayouts[2]);

            } else if (adParams.getAdId().equals(adIds[3]) && adParams.isOpen()) {
                admoWeights4 = adParams.getAdChance();
                Logger.i("请求原生广告4");
                meAdSecond = new MeAd(mActivity.getApplicationContext(), new LoadAdStatusListener() {
                    @Override
                    public void success() {
                        mFlAd4Status = true;
                        mNativeAd = true;
                        if (mAnimationEnd) {
                            showAd(frameLayouts);
                        }
                        Logger.i("原生广告4请求成功");
                    }

                    @Override
                    public void fail() {
                        mFlAd4Status = false;
                        Logger.i("原生广告4请求失败");
                    }

                    @Override
                    public void adclick() {

                    }

                    @Override
                    public void close() {

                    }
                });
                meAdSecond.setAdParams(adParams);
                meAdSecond.loadAd(frameLayouts[3]);
            }
        }
    }

    //请求插屏广告
    protected void loadTablePlaqueAd(String[] AdIds, FrameLayout... frameLayouts) {
        // Uses the same matching rules as loadFlAd: AdIds needs four entries, and each open
        // matching entry starts a load with loadAd(null), since no container is passed for an
        // interstitial. Each slot keeps only the object from its own callback: slots 1 and 2 from
        // interstitialAdByFacebook, slot 3 from interstitialAdByAdx and slot 4 from
        // interstitialAdByAdmob. Callbacks from the other networks are ignored.
        if (adPatamsList == null || adPatamsList.size() == 0) {
            return;
        }
        for (AdParams params : adPatamsList) {
            if (params.getAdId().equals(AdIds[0]) && params.isOpen()) {
                CfbWeights1 = params.getAdChance();
                // Only the first interstitial slot records the request event.
                FirebaseEventUtils.recordEvent(mActivity, "ME_AD_TABLEPLAQUE", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
                Logger.i("结果页插屏广告");
                meAd = new MeAd(mActivity.getApplicationContext(), new AdListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void fail() {

                    }

                    @Override
                    public void adclick() {

                    }

                    @Override
                    public void close() {
                        // When an interstitial closes, the native area is unlocked and showAd lays
                        // it out again, then showAlert counts this close toward the automatic
                        // clean. Nothing happens if no interstitial was ever delivered or the
                        // fragment is already destroyed.
                        if (mTablePlaqueAd && isLife) {
                            isShowNativeAD = false;
                            showAd(frameLayouts);
                            showAlert();
                        }
                    }

                    @Override
                    public void interstitialAdByFacebook(com.facebook.ads.InterstitialAd interstitialAd) {
                        // Marks that at least one interstitial is ready and keeps this one as the
                        // first Facebook interstitial for showInterstitialAd.
                        mTablePlaqueAd = true;
                        FacebookInterAd = interstitialAd;
                        Logger.i("Facebook插屏广告请求成功");
                    }

                    @Override
                    public void interstitialAdByAdmob(com.google.android.gms.ads.InterstitialAd interstitialAd) {

                    }

                    @Override
                    public void interstitialAdByAdx(com.google.android.gms.ads.InterstitialAd interstitialAd) {

                    }
                });
                meAd.setAdParams(params);
                meAd.loadAd(null);
            } else if (params.getAdId().equals(AdIds[1]) && params.isOpen()) {
                CfbWeights2 = params.getAdChance();
                meAd = new MeAd(mActivity.getApplicationContext(), new AdListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void fail() {

                    }

                    @Override
                    public void adclick() {

                    }

                    @Override
                    public void close() {
                        if (mTablePlaqueAd && isLife) {
                            isShowNativeAD = false;
                            showAd(frameLayouts);
                            showAlert();
                        }
                    }

                    @Override
                    public void interstitialAdByFacebook(com.facebook.ads.InterstitialAd interstitialAd) {
                        mTablePlaqueAd = true;
                        FacebookInterAd2 = interstitialAd;
                        Logger.i("Facebook2插屏广告请求成功");
                    }

                    @Override
                    public void interstitialAdByAdmob(com.google.android.gms.ads.InterstitialAd interstitialAd) {

                    }


                    @Override
                    public void interstitialAdByAdx(com.google.android.gms.ads.InterstitialAd interstitialAd) {

                    }
                });
                meAd.setAdParams(params);
                meAd.loadAd(null);

            } else if (params.getAdId().equals(AdIds[2]) && params.isOpen()) {
                CadmoWeights3 = params.getAdChance();
                meAd = new MeAd(mActivity.getApplicationContext(), new AdListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void fail() {

                    }

                    @Override
                    public void adclick() {

                    }

                    @Override
                    public void close() {
                        if (mTablePlaqueAd && isLife) {
                            isShowNativeAD = false;
                            showAd(frameLayouts);
                            showAlert();
                        }
                    }

                    @Override
                    public void interstitialAdByFacebook(com.facebook.ads.InterstitialAd interstitialAd) {

                    }

                    @Override
                    public void interstitialAdByAdmob(com.google.android.gms.ads.InterstitialAd interstitialAd) {

                    }

                    @Override
                    public void interstitialAdByAdx(com.google.android.gms.ads.InterstitialAd interstitialAd) {
                        mTablePlaqueAd = true;
                        AdxAd = interstitialAd;
                        Logger.i("AdxAd插屏广告请求成功");
                    }
                });
                meAd.setAdParams(params);
                meAd.loadAd(null);

            } else if (params.getAdId().equals(AdIds[3]) && params.isOpen()) {
                CadmoWeights4 = params.getAdChance();
                meAd = new MeAd(mActivity.getApplicationContext(), new AdListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void fail() {

                    }

                    @Override
                    public void adclick() {

                    }

                    @Override
                    public void close() {
                        if (mTablePlaqueAd && isLife) {
                            isShowNativeAD = false;
                            showAd(frameLayouts);
                            showAlert();
                        }
                    }

                    @Override
                    public void interstitialAdByFacebook(com.facebook.ads.InterstitialAd interstitialAd) {

                    }

                    @Override
                    public void interstitialAdByAdmob(com.google.android.gms.ads.InterstitialAd interstitialAd) {
                        mTablePlaqueAd = true;
                        AdmoAd = interstitialAd;
                        Logger.i("Admob插屏广告请求成功");
                    }


                    @Override
                    public void interstitialAdByAdx(com.google.android.gms.ads.InterstitialAd interstitialAd) {

                    }
                });
                meAd.setAdParams(params);
                meAd.loadAd(null);
            }
        }
    }

    /**
     * 向左滑出动画
     */
    protected void startAnimationHideX(View view, long time) {

        // Makes the view visible at x = 0 and slides it left by one screen width over time
        // milliseconds, ending off screen. The new animator replaces animatorXFl1.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setX(0);
            animatorXFl1 = ObjectAnimator.ofFloat(view, "translationX", 0, -AppUtils.getScreenWidth(getActivity()));
            animatorXFl1.setDuration(time);
            animatorXFl1.start();
        }
    }

    protected void showAd(FrameLayout... frameLayouts) {
        // Callers must pass at least five non-null containers: the four slots plus the
        // preloaded-ad container at index 4. The method also needs a live fragment, the bound ad
        // area, and no native round already shown.
        if (frameLayouts[0] == null || frameLayouts[1] == null || frameLayouts[2] == null || frameLayouts[3] == null || frameLayouts[4] == null || !isLife || mRlAdFl == null || isShowNativeAD) {
            return;
        }

        // The ad area is made visible before any slot is chosen, even if nothing ends up inside
        // it.
        mRlAdFl.setVisibility(View.VISIBLE);

        if (mFlAd1Status || mFlAd2Status || mFlAd3Status || mFlAd4Status) {
            if (mImAdPic != null) {
                mImAdPic.setVisibility(View.GONE);
            }
            // Every container starts invisible so that only the chosen ones appear. isShowNativeAD
            // then blocks re-entry from later load successes.
            frameLayouts[0].setVisibility(View.INVISIBLE);
            frameLayouts[1].setVisibility(View.INVISIBLE);
            frameLayouts[2].setVisibility(View.INVISIBLE);
            frameLayouts[3].setVisibility(View.INVISIBLE);
            frameLayouts[4].setVisibility(View.INVISIBLE);
            isShowNativeAD = true;
            Logger.i("mFlAd1Status:" + mFlAd1Status + "  mFlAd2Status:" + mFlAd2Status +
                    "  mFlAd3Status:" + mFlAd3Status + "  mFlAd4Status:" + mFlAd4Status);
            boolean rd = true;
            // Pairs are tried in a fixed order, 1+2, 1+3, 1+4, 2+3, 2+4, 3+4, and the first fully
            // loaded pair wins; with slots 1, 3 and 4 loaded, only 1 and 3 take part. In a pair,
            // one container slides out to the left while the other slides in from the right and
            // stays on screen.
            if (mFlAd1Status && mFlAd2Status) {
                // A plain coin flip on Math.random(): true slides slot 1 out and slot 2 in, false
                // does the reverse.
                rd = Math.random() > 0.5 ? true : false;
                if (rd) {
                    startAnimationHideX(frameLayouts[0], ADCAROUSELTIME);
                    startAnimationShowX(frameLayouts[1], ADCAROUSELTIME);
                } else {
                    startAnimationHideX(frameLayouts[1], ADCAROUSELTIME);
                    startAnimationShowX(frameLayouts[0], ADCAROUSELTIME);
                }
                Logger.i("展示两个fb原生");
            } else if (mFlAd1Status && mFlAd3Status) {
                // For mixed pairs, the two stored chances go to AppUtils.isRandom. A true result
                // slides slot 1 in and sends slot 3 out, and a false result does the reverse.
                rd = AppUtils.isRandom(fbWeights1, admoWeights3);
                Logger.i("广告概率" + fbWeights1 + ":" + admoWeights3 + rd);

                if (rd) {
                    startAnimationHideX(frameLayouts[2], ADCAROUSELTIME);
                    startAnimationShowX(frameLayouts[0], ADCAROUSELTIME);
                } else {
                    startAnimationHideX(frameLayouts[0], ADCAROUSELTIME);
                    startAnimationShowX(frameLayouts[2], ADCAROUSELTIME);
                }
                Logger.i("展示一个fb和admo原生");
            } else if (mFlAd1Status && mFlAd4Status) {
                rd = AppUtils.isRandom(fbWeights1, admoWeights4);
                Logger.i("广告概率" + fbWeights1 + ":" + admoWeights4 + rd);

                if (rd) {
                    startAnimationHideX(frameLayouts[3], ADCAROUSELTIME);
                    startAnimationShowX(frameLayouts[0], ADCAROUSELTIME);
                } else {
                    startAnimationHideX(frameLayouts[0], ADCAROUSELTIME);
                    startAnimationShowX(frameLayouts[3], ADCAROUSELTIME);
                }
                Logger.i("展示一个fb和admo原生");
            } else if (mFlAd2Status && mFlAd3Status) {
                rd = AppUtils.isRandom(fbWeights2, admoWeights3);
                Logger.i("广告概率" + fbWeights2 + ":" + admoWeights3 + rd);

                if (rd) {
                    startAnimationHideX(frameLayouts[2], ADCAROUSELTIME);
                    startAnimationShowX(frameLayouts[1], ADCAROUSELTIME);
                } else {
                    startAnimationHideX(frameLayouts[1], ADCAROUSELTIME);
                    startAnimationShowX(frameLayouts[2], ADCAROUSELTIME);
                }
                Logger.i("展示一个fb和admo原生");
            } else if (mFlAd2Status && mFlAd4Status) {
                rd = AppUtils.isRandom(fbWeights2, admoWeights4);
                Logger.i("广告概率" + fbWeights2 + ":" + admoWeights4 + rd);

                if (rd) {
                    startAnimationHideX(frameLayouts[3], ADCAROUSELTIME);
                    startAnimationShowX(frameLayouts[1], ADCAROUSELTIME);
                } else {
                    startAnimationHideX(frameLayouts[1], ADCAROUSELTIME);
                    startAnimationShowX(frameLayouts[3], ADCAROUSELTIME);
                }
                Logger.i("展示一个fb和admo原生");
            } else if (mFlAd3Status && mFlAd4Status) {
                // Slots 3 and 4 get no draw, so slot 3 always ends up on screen.
                Logger.i("展示两个admo原生");
                startAnimationHideX(frameLayouts[3], ADCAROUSELTIME);
                startAnimationShowX(frameLayouts[2], ADCAROUSELTIME);
            } else if (mFlAd1Status) {
                Logger.i("展示一个fb原生");
                frameLayouts[0].setVisibility(View.VISIBLE);
            } else if (mFlAd2Status) {
                Logger.i("展示一个fb原生");
                frameLayouts[1].setVisibility(View.VISIBLE);
            } else if (mFlAd3Status) {
                Logger.i("展示一个admo原生");
                frameLayouts[2].setVisibility(View.VISIBLE);
            } else if (mFlAd4Status) {
                Logger.i("展示一个adx原生");
                frameLayouts[3].setVisibility(View.VISIBLE);
            }
        } else if (!isShowCache) {
            if (!showPreNativeAd(frameLayouts[4])) {
                if (!isShowLoclaNative && mImAdPic != null) {
                    isShowLoclaNative = true;
                    FirebaseEventUtils.recordEvent(mActivity, "ME_AD_SHOW_LOCAL_NATIVE", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
                    Logger.i("展示本地原生广告图片");
                    Random random = new Random();
                    int i = random.nextInt(MeConstant.AdNativeImag.length);
                    mImAdPic.setImageResource(MeConstant.AdNativeImag[i]);
                    mImAdPic.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Ensures the local image is picked and its event recorded only once for each
     * onActivityCreated.
     */
    protected boolean isShowLoclaNative = false;

    /**
     * Number of interstitials shown in the current round (0, 1 or 2). showAlert decrements it on
     * each close.
     */
    private int cpSum = 0;

    /**
     * Once an interstitial has loaded, this runs at most once, guarded by isShowInterstitial. If
     * none has loaded, it tries a preloaded interstitial from HomePageActivity and otherwise opens
     * InAppLocInterActivity. That path does not set the guard, so a later call can still show a
     * loaded ad.
     */
    protected void showInterstitialAd() {
        if (isShowInterstitial) {
            return;
        }
        if (!mTablePlaqueAd) {
            boolean isShowPreloaded = showInterstitial();
            if (!isShowPreloaded) {
                Logger.i("展示本地插屏图片");
                InAppLocInterActivity.start(mActivity);
            }
            return;
        }
        isShowInterstitial = true;
        boolean rd = true;
        // Pairs are tried in this order: FacebookInterAd+FacebookInterAd2, FacebookInterAd+AdxAd,
        // FacebookInterAd+AdmoAd, FacebookInterAd2+AdxAd, FacebookInterAd2+AdmoAd, AdxAd+AdmoAd,
        // then single ads in the same order. cpSum is set to the number shown; for example, two
        // ads give 2, the first close leaves 1, and the second reaches 0 and triggers autoClean.
        if (FacebookInterAd != null && FacebookInterAd2 != null) {
            cpSum = 2;
            rd = Math.random() > 0.5 ? true : false;
            if (rd) {
                FacebookInterAd.show();
                // The second ad is posted on the application handler to show
                // DELAYLOADANIMATIONTIME (100 ms) later, instead of in the same call.
                MeCleanerApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FacebookInterAd2.show();
                    }
                }, DELAYLOADANIMATIONTIME);
            } else {
                FacebookInterAd2.show();
                MeCleanerApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FacebookInterAd.show();
                    }
                }, DELAYLOADANIMATIONTIME);
            }
            Logger.i("展示两个FaceBook插屏");

        } else if (FacebookInterAd != null && AdxAd != null) {
            cpSum = 2;
            rd = AppUtils.isRandom(CfbWeights1, CadmoWeights3);
            Logger.i("插屏广告概率" + CfbWeights1 + ":" + CadmoWeights3 + rd);
            // When the draw is true, both ads are shown back to back in one call. When it is
            // false, AdxAd shows first and the Facebook ad follows 100 ms later.
            if (rd) {
                FacebookInterAd.show();
                AdxAd.show();
            } else {
                AdxAd.show();
                MeCleanerApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FacebookInterAd.show();
                    }
                }, DELAYLOADANIMATIONTIME);
            }
            Logger.i("展示FaceBook和ADX插屏");
        } else if (FacebookInterAd != null && AdmoAd != null) {
            cpSum = 2;

            rd = AppUtils.isRandom(CfbWeights1, CadmoWeights4);
            Logger.i("插屏广告概率" + CfbWeights1 + ":" + CadmoWeights4 + rd);

            if (rd) {
                FacebookInterAd.show();
                AdmoAd.show();
            } else {
                AdmoAd.show();
                MeCleanerApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FacebookInterAd.show();
                    }
                }, DELAYLOADANIMATIONTIME);
            }
            Logger.i("展示AdmoAd和FacebookInterAd插屏");
        } else if (FacebookInterAd2 != null && AdxAd != null) {
            cpSum = 2;
            rd = AppUtils.isRandom(CfbWeights2, CadmoWeights3);
            Logger.i("插屏广告概率" + CfbWeights2 + ":" + CadmoWeights3 + rd);
            if (rd) {
                FacebookInterAd2.show();
                AdxAd.show();
            } else {
                AdxAd.show();
                MeCleanerApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FacebookInterAd2.show();
                    }
                }, DELAYLOADANIMATIONTIME);
            }
            Logger.i("展示AdxAd和FacebookInterAd2插屏");
        } else if (FacebookInterAd2 != null && AdmoAd != null) {
            cpSum = 2;
            rd = AppUtils.isRandom(CfbWeights2, CadmoWeights4);
            Logger.i("插屏广告概率" + CfbWeights2 + ":" + CadmoWeights4 + rd);
            if (rd) {
                FacebookInterAd2.show();
                AdmoAd.show();
            } else {
                AdmoAd.show();
                MeCleanerApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FacebookInterAd2.show();
                    }
                }, DELAYLOADANIMATIONTIME);
            }
            Logger.i("展示AdmoAd和FacebookInterAd2插屏");
        } else if (AdxAd != null && AdmoAd != null) {
            cpSum = 2;
            // AdxAd with AdmoAd gets no draw: both are shown in that order.
            AdxAd.show();
            AdmoAd.show();
            Logger.i("展示Admoad和ADX插屏");

        } else if (FacebookInterAd != null) {
            // A single ad sets cpSum to 1, so its one close triggers the clean.
            cpSum = 1;
            Logger.i("展示FaceBook插屏");
            FacebookInterAd.show();
        } else if (FacebookInterAd2 != null) {
            cpSum = 1;
            FacebookInterAd2.show();
            Logger.i("展示FaceBook2插屏");
        } else if (AdxAd != null) {
            cpSum = 1;
            AdxAd.show();
            Logger.i("展示ADXAd插屏");
        } else if (AdmoAd != null) {
            cpSum = 1;
            AdmoAd.show();
            Logger.i("展示AdmoAd插屏");
        }
    }

    protected boolean isRquestAd = false;
    /**
     * Reset to false in onActivityCreated, so a re-created fragment may show one more interstitial
     * round.
     */
    protected boolean isShowInterstitial = false;

    /**
     * Resolves a string resource through the host activity, so it works only after onAttach has
     * run.
     */
    protected String getStr(int id) {
        return mActivity.getResources().getString(id);
    }

    /**
     * 判断清理文件时间
     *
     * @return
     */
    private boolean whereCleanFile() {
        // Reads the last stored time (default -1) and writes the current time before comparing, so
        // every call restarts the window. Example: a previous call at t and this one at t + 180000
        // ms gives 180000, below 300000, so the result is false. The very first call compares
        // against -1 and returns true.
        long nowTime = System.currentTimeMillis();
        long cleanTime = (Long) SharePreferencesUtils.getParam(mActivity, "key_clean_file_time", -1L);
        SharePreferencesUtils.setParam(mActivity, "key_clean_file_time", nowTime);
        if (nowTime - cleanTime >= CLEANFUILETIME) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示插屏
     */
    public static boolean showInterstitial() {
        Logger.i("展示主页面预加载的广告");
        // Uses the top of HomePageActivity.adStackUtil only when a network is available and the
        // object is a Facebook or Google interstitial. The object is popped after show() is
        // called, so a true result consumes one preloaded ad; any other object stays on the stack
        // and false is returned.
        if (HomePageActivity.adStackUtil != null && !HomePageActivity.adStackUtil.isEmpty()
                && AppUtils.isNetworkAvailable(MeCleanerApplication.sContext)) {
            Object object = HomePageActivity.adStackUtil.peek();
            if (object != null && object instanceof com.facebook.ads.InterstitialAd) {
                ((com.facebook.ads.InterstitialAd) object).show();
                Logger.i("加载了主页面请求的Facebook广告");
                if (AppUtils.isDebug(MeCleanerApplication.sContext))
                    Toast.makeText(MeCleanerApplication.sContext, "预加载插屏", Toast.LENGTH_LONG).show();
                HomePageActivity.adStackUtil.pop();
                return true;
            } else if (object != null && object instanceof com.google.android.gms.ads.InterstitialAd) {
                ((com.google.android.gms.ads.InterstitialAd) object).show();
                Logger.i("加载了主页面请求的admob或adx广告");
                if (AppUtils.isDebug(MeCleanerApplication.sContext))
                    Toast.makeText(MeCleanerApplication.sContext, "预加载插屏", Toast.LENGTH_LONG).show();
                HomePageActivity.adStackUtil.pop();
                return true;
            } else {
                return false;
            }
        }
        return false;

    }


    /**
     * 展示预加载原生广告
     *
     * @param fl
     */
    protected boolean showPreNativeAd(FrameLayout fl) {
        // A MeAd built from just a context is used only to render the cached ad into fl. The ad
        // area is made visible before the stack check, even when nothing gets shown.
        MeAd meAd = new MeAd(MeCleanerApplication.sContext);
        mRlAdFl.setVisibility(View.VISIBLE);
        if (HomePageActivity.nativeAdStackUtil != null && !HomePageActivity.nativeAdStackUtil.isEmpty()
                && AppUtils.isNetworkAvailable(MeCleanerApplication.sContext)) {
            // Only a Facebook NativeAd or an AdMob UnifiedNativeAd at the top is used. After
            // rendering, it is popped and isShowCache is set, so showAd stops trying the cache for
            // this lifecycle.
            Object object = HomePageActivity.nativeAdStackUtil.peek();
            if (object != null && object instanceof NativeAd) {
                isShowCache = true;
                if (mImAdPic != null) {
                    mImAdPic.setVisibility(View.GONE);
                }
                fl.setVisibility(View.VISIBLE);
                Logger.i("加载了主页面请求的facebook原生广告");
                NativeAd facebookNative = (NativeAd) object;
                meAd.inflateFaceBookNative(facebookNative, fl, "1001", 0, 100);
                if (AppUtils.isDebug(MeCleanerApplication.sContext))
                    Toast.makeText(MeCleanerApplication.sContext, "预加载原生", Toast.LENGTH_LONG).show();
                HomePageActivity.nativeAdStackUtil.pop();
                return true;
            } else if (HomePageActivity.nativeAdStackUtil != null && object != null && object instanceof UnifiedNativeAd) {
                isShowCache = true;
                if (mImAdPic != null) {
                    mImAdPic.setVisibility(View.GONE);
                }
                fl.setVisibility(View.VISIBLE);
                Logger.i("加载了主页面请求的admob原生广告");
                UnifiedNativeAd admobNative = (UnifiedNativeAd) object;
                meAd.populateAdmobView(admobNative, fl, "1001");
                if (AppUtils.isDebug(MeCleanerApplication.sContext))
                    Toast.makeText(MeCleanerApplication.sContext, "预加载原生", Toast.LENGTH_LONG).show();
                HomePageActivity.nativeAdStackUtil.pop();
                return true;
            } else {
                return false;
            }

        }
        return false;

    }

    /**
     * 侧拉动画
     */
    protected void startAnimationShowX(View view, long time) {
        // Places the view one screen width to the right and slides it to 0 over time milliseconds.
        // Combined with startAnimationHideX, this swaps two containers in the same space.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setX(AppUtils.getScreenWidth(getActivity()));
            animatorXFl2 = ObjectAnimator.ofFloat(view, "translationX", AppUtils.getScreenWidth(getActivity()), 0);
            animatorXFl2.setDuration(time);
            animatorXFl2.start();
        }
    }


    /**
     * 背景色渐变
     *
     * @param view
     */
    protected void startBgColor(final View view) {
        // Runs the color animation for ANIMATIONTIME (4000 ms), then posts a second run after the
        // same delay with each pair of colors swapped. The second run starts as the first ends, so
        // the whole change lasts 8000 ms.
        AnimatorUtils.startColorChangeAnimator(0xFF2DB5C2, 0xFFEE2622, 0xFF17EDCC, 0xFFEE7822, view, ANIMATIONTIME);

        MeCleanerApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimatorUtils.startColorChangeAnimator(0xFFEE2622, 0xFF2DB5C2, 0xFFEE7822, 0xFF17EDCC, view, ANIMATIONTIME);
            }
        }, ANIMATIONTIME);
    }

    /**
     * Chances from AdParams.getAdChance: fbWeights1, fbWeights2 and admoWeights3 come from native
     * slots in loadFlAd, and CfbWeights1, CfbWeights2 and CadmoWeights3 from interstitial slots in
     * loadTablePlaqueAd. Each starts at 0 until its slot is configured as open.
     */
    private int CfbWeights1;
    private int admoWeights3;
    private int fbWeights1;
    private int fbWeights2;
    private int CfbWeights2;
    private int CadmoWeights3;

    /**
     * 所有插屏关闭后自动清理
     */
    private void showAlert() {
        // Called only from the interstitial close handlers in loadTablePlaqueAd. Reaching exactly
        // 0 makes the host activity run autoClean, so ads shown through the preloaded or local
        // fallbacks never count here.
        cpSum--;
        if (cpSum == 0) {
            mActivity.autoClean();
        }

    }

    /**
     * Filled from the config in onActivityCreated and passed to AppUtils.getGpLink when the local
     * ad image is clicked.
     */
    protected List<String> mGpUrls = new ArrayList<>();
    protected List<String> mGpPkgs = new ArrayList<>();

}
