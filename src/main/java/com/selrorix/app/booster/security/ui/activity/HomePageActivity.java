/*
 * Hosts the main screen. On creation it shows the home fragment in fl_content. Later it swaps
 * feature fragments onto a back stack, including ones picked by a notification type that arrives
 * through onNewIntent. On each resume it registers itself as the lock-screen and floating-window
 * callback (API 24 and below only). It then preloads interstitial and native ads into two static
 * stacks, walking rotating lists of ad ids against the presenter's ad parameter list until each
 * stack reports full. Lock-screen and floating-window requests load native ads straight into a
 * supplied FrameLayout, gated by each entry's chance and falling back to other ids on failure.
 */
package com.selrorix.app.booster.security.ui.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.base.BaseActivity;
import com.selrorix.app.booster.security.bean.http.AppConfig;
import com.selrorix.app.booster.security.global.MeCleanerApplication;
import com.selrorix.app.booster.security.manager.AutoCleanerHelp;
import com.selrorix.app.booster.security.manager.NotifiManager;
import com.selrorix.app.booster.security.meservice.AutoCleanClickService;
import com.selrorix.app.booster.security.meservice.MeBackService;
import com.selrorix.app.booster.security.ui.fragment.HomePageFragment;
import com.selrorix.app.booster.security.ui.fragment.LottieFragmentFour;
import com.selrorix.app.booster.security.ui.fragment.LottieFragmentOne;
import com.selrorix.app.booster.security.ui.fragment.LottieFragmentThree;
import com.selrorix.app.booster.security.ui.presenter.HomePagePresenter;
import com.selrorix.app.booster.security.utils.AdStackUtil;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.FirebaseEventUtils;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.selrorix.app.booster.security.utils.TimeUtils;
import com.solrino.mintcleaner.mylockscreen.lockscreen.LockScreenPresenter;
import com.solrino.mintcleaner.mylockscreen.lockscreen.lsinterface.ILockScreenOnListener;
import com.solrino.mintcleaner.mylockscreen.lockscreen.lsinterface.ILockScreenOnLoadAd;
import com.solrino.mintcleaner.mysuspendedball.FloatWindowPresenter;
import com.solrino.mintcleaner.mysuspendedball.service.MeFloatWindowService;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.fenmeren.mesdk.MeAd;
import com.fenmeren.mesdk.adinterface.AdListener;
import com.fenmeren.mesdk.adinterface.LoadAdStatusListener;
import com.fenmeren.mesdk.adinterface.LocalNativeListener;
import com.fenmeren.mesdk.bean.AdParams;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class HomePageActivity extends BaseActivity implements ILockScreenOnListener, ILockScreenOnLoadAd,
        FloatWindowPresenter.IFloatAdLoadListener, FloatWindowPresenter.IFloatCleanUpListener {

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    /**
     * Created in init(). getAdParamsList() and getAppConfig() recreate it when null, so those
     * getters still return data before init() has run.
     */
    private HomePagePresenter mPresenter;
    /**
     * Set to the running instance in init(). getActivity() hands it to other code.
     */
    @SuppressLint("StaticFieldLeak")
    private static HomePageActivity sHomePageActivity;
    /**
     * Assigned in onCreate and set to null by onBackPressed when the back stack is empty.
     * startToFragment and popFragment do nothing while it is null.
     */
    private static FragmentManager fragmentManager;
    /**
     * False while a native preload is pending. success() or fail() sets it true, and the 5 s
     * watchdog in loadAllNativeAds reads it to decide whether to retry.
     */
    private boolean isBack = false;
    /**
     * Cursor into adParamslocalList during the interstitial scan. It goes back to 0 when a
     * matching entry is found or the end of the list is reached.
     */
    private int indexOfAdParams;
    /**
     * Native attempt counter, compared with nativeAdsList.size() (7) to stop chained retries.
     */
    private int indexOfPreNativeAd;
    /**
     * Cached copy of the presenter's ad parameters. It is fetched again only when null or empty.
     */
    private List<AdParams> adParamslocalList;
    /**
     * Eight interstitial ids, four distinct ones each listed twice. The list is rotated so that
     * index 0 is always the next id to try.
     */
    private static List<String> adsList;
    private int interstitialLoadCount;
    /**
     * Public and static so that other code can take the preloaded interstitials from it.
     */
    public static AdStackUtil adStackUtil;
    /**
     * Holds only the latest request: each load replaces it, and onDestroy clears only this last
     * one.
     */
    private MeAd meAd;
    //图文原生管理
    public static AdStackUtil nativeAdStackUtil;
    //原生广告平台列表
    private static List<String> nativeAdsList;
    /**
     * Cursor into the ad parameter list during the native scan. It works like indexOfAdParams.
     */
    private int indexOfNativeAdParams;

    /**
     * Stays 0 until the first open matching entry is seen in one lock-screen request, so
     * ME_AD_LOCK is recorded at most once per onLoadAdvertising, even across the "01002" fallback.
     */
    private int lockSum = 0;
    /**
     * Counts the open matching entries seen during one floating-window request. fail() uses it to
     * choose the fallback: with one match per id, 1 leads to "00502", 2 leads to "00503", and 3
     * stops.
     */
    private int oneTapAdNum = 0;

    /**
     * Returns the instance stored by init(), constructing one only when none is stored.
     */
    public static HomePageActivity getActivity() {
        if (sHomePageActivity == null) {
            sHomePageActivity = new HomePageActivity();
        }
        return sHomePageActivity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLanguage();
        setContentView(R.layout.activity_homepage);
        ButterKnife.bind(this);
        init();
        // The home fragment is added with replace and no back-stack entry, so it stays the base
        // and onBackPressed finishes once only it is left.
        fragmentManager = getFragmentManager();
        HomePageFragment homeFragment = new HomePageFragment();
        fragmentManager.beginTransaction().replace(R.id.fl_content, homeFragment).commit();
    }

    private void init() {
        mPresenter = new HomePagePresenter(this);
        // Stored before anything else uses the static accessor.
        sHomePageActivity = this;
        if (null == mPresenter) {
            mPresenter = new HomePagePresenter(this);
        }
        // The lists and both stacks are recreated on every onCreate, which drops ads preloaded by
        // an earlier instance. interstitialLoadCount is reset only here.
        nativeAdsList = new ArrayList<>();
        nativeAdStackUtil = new AdStackUtil(2);
        adStackUtil = new AdStackUtil(2);
        adsList = new ArrayList<>();
        interstitialLoadCount = 0;
        // Must run after the lists above exist, because it only appends to them.
        initList();
        SharePreferencesUtils.setParam(this, "key_is_homeactivty_life", true);
        //控制是否驻留
        String hide = getIntent().getStringExtra("hide");
        // An intent carrying the extra "hide" (any letter case) pushes the task to the back, so
        // the activity starts without staying in front. Any exception is ignored.
        if (hide != null && hide.equalsIgnoreCase("hide")) {
            try {
                moveTaskToBack(true);
            } catch (Exception e) {
            }
        }
        // On API 24 and below the background service and the floating-window service are started.
        // Newer versions start neither here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            startService(new Intent(this, MeBackService.class));
            startService(new Intent(context.getApplicationContext(), MeFloatWindowService.class));
        }
        AutoCleanerHelp.setAllMaxTimeInitialized();
        mPresenter.requestPermissions();
        // 当打开APP时传
        FirebaseEventUtils.recordEvent(this, "ME_AD_Home", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis())
                , true));

    }

    /**
     * The insertion order sets the first rotation. The sizes are the retry budgets: 8 for
     * interstitials, 7 for native ads.
     */
    private void initList() {
        adsList.add("03017");
        adsList.add("03018");
        adsList.add("03019");
        adsList.add("03020");
        adsList.add("03017");
        adsList.add("03018");
        adsList.add("03019");
        adsList.add("03020");
        nativeAdsList.add("03021");
        nativeAdsList.add("03022");
        nativeAdsList.add("03023");
        nativeAdsList.add("04002");
        nativeAdsList.add("04003");
        nativeAdsList.add("02002");
        nativeAdsList.add("00202");
    }

    @Override
    protected void onResume() {
        Logger.i("HomePageActivity onResume");
        super.onResume();
        isFront = true;
        // Refreshed on every resume because onDestroy writes false.
        SharePreferencesUtils.setParam(this, "key_is_homeactivty_life", true);
        //添加锁屏回调接口
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            LockScreenPresenter.getInstance().setILockScreenOnLoadAd(this);
            LockScreenPresenter.getInstance().setILockScreenOnListener(this);
            FloatWindowPresenter.getInstance().setAdLoadListener(this);
            FloatWindowPresenter.getInstance().setCleanUpListener(this);
        }
        boolean languageReset = (boolean) SharePreferencesUtils.getParam(this, "language_reset", false);
        if (languageReset) {
            Logger.i("切换过语言了");
            SharePreferencesUtils.setParam(this, "language_reset", false);
        }
        // False while this screen is in front. onStop sets it true, and onLockScreenListener reads
        // it to decide whether to show an ad after unlock.
        SharePreferencesUtils.setParam(this, "is_app_on", false);
        // Each resume starts from the current head ids. Both loaders return at once when their
        // stack is full, and the budget counters limit only chained retries, not this first call.
        loadAllInterstitialAds(adsList.get(0));
        loadAllNativeAds(nativeAdsList.get(0));
    }


    /**
     * True between onResume and onPause.
     */
    private static boolean isFront = false;

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    protected void onStop() {
        Logger.i("不在主页面");
        // Marks the app as off screen for the lock-screen unlock path.
        SharePreferencesUtils.setParam(this, "is_app_on", true);
        SharePreferencesUtils.setParam(this, "fcm_is_cleanedback", true);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending callback on the shared application handler, including any
        // native-ad watchdog still waiting.
        MeCleanerApplication.getHandler().removeCallbacksAndMessages(null);
        if (meAd != null) {
            meAd.clearAds();
        }
        if (null != mPresenter) {
            mPresenter.onDestory();
        }
        // Both flags return to false so that their readers see no live home screen.
        SharePreferencesUtils.setParam(this, "fcm_is_cleanedback", false);
        SharePreferencesUtils.setParam(this, "key_is_homeactivty_life", false);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent() below reads the new extras.
        setIntent(intent);
        int nitifiType = getIntent().getIntExtra(NotifiManager.NOTIFI_TYPE_CODE, -1);
        // -1 means no notification type. Only the file, memory and battery types switch fragments,
        // and other values are ignored.
        if (nitifiType != -1) {
            try {
                toFragment(nitifiType);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 切换到对应的界面
     */
    private void toFragment(int type) {
        // Each supported type gets the fragment returned by that class's getInstance(). Exceptions
        // from the switch are swallowed, so a failed switch leaves the current fragment shown.
        if (type != -1) {
            switch (type) {
                case NotifiManager.NOTIFITYPE_FILE:
                    try {
                        startToFragment(LottieFragmentOne.getInstance());
                    } catch (Exception e) {
                    }
                    break;
                case NotifiManager.NOTIFITYPE_MOMERY:
                    try {
                        startToFragment(LottieFragmentFour.getInstance());
                    } catch (Exception e) {
                    }
                    break;
                case NotifiManager.NOTIFITYPE_BATTERY:
                    try {
                        startToFragment(LottieFragmentThree.getInstance());
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取广告配置列表
     */
    public List<AdParams> getAdParamsList() {
        // May return null. Every loader below checks for that and stops.
        if (mPresenter == null) {
            mPresenter = new HomePagePresenter(this);
        }
        return mPresenter.getAdPatamsList();
    }

    /**
     * 获取应用配置
     */
    public AppConfig getAppConfig() {
        if (mPresenter == null) {
            mPresenter = new HomePagePresenter(this);
        }
        return mPresenter.getAppConfig();
    }

    /**
     * 跳转到功能界面
     */
    public void startToFragment(Fragment fragment) {
        // addToBackStack lets Back return to the previous fragment. commitAllowingStateLoss does
        // not throw when called after state is saved. Nothing happens once back navigation has
        // cleared fragmentManager or the activity is finishing.
        if (fragmentManager != null && !isFinishing()) {
            fragmentManager.beginTransaction().replace(R.id.fl_content, fragment,
                    getTag(fragment)).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * 返回指定fragment的tag
     */
    private String getTag(Fragment fragment) {
        // Only HomePageFragment gets the tag "home". Every other fragment is committed with an
        // empty tag.
        String fragmentTag = "";
        if (fragment instanceof HomePageFragment) {
            fragmentTag = "home";
        }
        return fragmentTag;
    }


    /**
     * 返回上一个fragment
     */
    public static void popFragment() {
        // Static so that fragments can pop without holding the activity. It calls fixBug before
        // popping, as onBackPressed does.
        if (fragmentManager != null) {
            fixBug();
            fragmentManager.popBackStackImmediate();
        }
    }

    @Override
    public void onBackPressed() {
        // Three cases: no manager or finishing closes the activity, an empty back stack clears the
        // manager and closes, and otherwise the top fragment is popped.
        if (fragmentManager == null || isFinishing()) {
            finish();
        } else if (fragmentManager.getBackStackEntryCount() == 0) {
            fragmentManager = null;
            finish();
        } else {
            fixBug();
            fragmentManager.popBackStackImmediate();
        }
    }

    @Override
    public void onLockScreenListener(Context context, int code) {
        // Only codes 3 and 4 are handled. Any other code is ignored.
        switch (code) {
            case 3:  //点击锁屏里调用相机
                AppUtils.onStartCamera(context);
                break;
            case 4:  //滑动解锁后
                Log.i("app--", "onLockScreenListener(HomePageActivity.java:806)-->>" + "滑动解锁后");
                // -1 means there is no notification to send. Otherwise whetherSendNotifi decides,
                // and a send failure is ignored.
                int index = NotifiManager.getNotifiIndex(context);
                if (index != -1) {
                    boolean flag = NotifiManager.whetherSendNotifi(context);
                    if (flag) {
                        try {
                            NotifiManager.sendNotifi(context, index);
                        } catch (Exception e) {
                        }
                    }
                }
                boolean isAppOn = (boolean) SharePreferencesUtils.getParam(context, "is_app_on", false);


                // Because is_app_on is true only after onStop, the automatic clean or interstitial
                // runs only when unlocking while this screen is not in front.
                if (isAppOn && mPresenter!=null) {
                    AutoCleanerHelp.showAutoOrInterstitial();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadAdvertising(final FrameLayout fl) {
        // Reset so that the first matching entry in this request logs ME_AD_LOCK again.
        lockSum = 0;
        loadLocakScreenAd(fl, "01001");
        // 当显示native广告时传
        FirebaseEventUtils.recordEvent(this, "ME_AD_Native", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis())
                , true));

    }

    /**
     * Uses the first open entry with adID. If the chance draw fails, no request is made and there
     * is no fallback to "01002".
     */
    private void loadLocakScreenAd(final FrameLayout fl, String adID) {
        List<AdParams> adPatamsList = getAdParamsList();
        if (adPatamsList == null)
            return;


        for (final AdParams adParams : adPatamsList) {
            if (adParams.getAdId().equals(adID) && adParams.isOpen()) {

                if (lockSum == 0) {
                    lockSum++;
                    FirebaseEventUtils.recordEvent(this, "ME_AD_LOCK", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis())
                            , true));

                }

                int chance = adParams.getAdChance();
                // nextInt(99) + 1 gives 1..99, and the ad loads when result <= chance. For
                // example, chance 30 passes for 30 of 99 values, chance 0 never passes, and chance
                // 99 or more always passes.
                int result = new Random().nextInt(99) + 1;

                if (result <= chance) {
                    meAd = new MeAd(MeCleanerApplication.sContext, new LoadAdStatusListener() {
                        @Override
                        public void success() {

                            Logger.i("锁屏原生广告请求成功");
                            // The cast assumes fl sits in a RelativeLayout. On success the frame
                            // grows to 316 dp so that the loaded ad is visible.
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fl.getLayoutParams();
                            lp.height = AppUtils.dip2px(HomePageActivity.this, 316f);
                            fl.setLayoutParams(lp);
                            fl.invalidate();

                        }

                        @Override
                        public void fail() {
                            // A failure of "01001" falls back to "01002"; a failure of "01002"
                            // ends the chain.
                            if (!"01002".equals(adID)) loadLocakScreenAd(fl, "01002");

                        }

                        @Override
                        public void adclick() {
                            // A click closes the lock-screen popup.
                            LockScreenPresenter.getInstance().hidePopupWindow();
                        }

                        @Override
                        public void close() {

                        }
                    });
                    meAd.setAdParams(adParams);
                    meAd.loadAd(fl);
                }
                // 只处理第一个匹配的广告位
                break;
            }
        }
    }

    @Override
    public void loadAdFramentLayout(FrameLayout native_ad_fl, FrameLayout native_ad_fl1,
                                    FrameLayout native_ad_fl2, FrameLayout native_ad_fl3) {
        // Only the first frame receives an ad here. The other three are left untouched.
        oneTapAdNum = 0;
        loadFloatWindowsAd(native_ad_fl, "00501");

    }

    private void loadFloatWindowsAd(final FrameLayout fl, String adID) {
        List<AdParams> adPatamsList = getAdParamsList();
        if (adPatamsList == null)
            return;

        // The loop has no break, so every open entry with adID counts toward oneTapAdNum and may
        // start its own request, each replacing meAd.
        for (final AdParams adParams : adPatamsList) {
            if (adParams.getAdId().equals(adID) && adParams.isOpen()) {
                // The native and suspended-ball events are recorded once per request, before the
                // counter first increases.
                if (oneTapAdNum == 0) {
                    // 当显示native广告时传
                    FirebaseEventUtils.recordEvent(this, "ME_AD_Native", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis())
                            , true));
                    // 当显示悬浮广告时传
                    FirebaseEventUtils.recordEvent(this, "ME_AD_SuspendedBall", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis())
                            , true));


                }
                oneTapAdNum++;


                int chance = adParams.getAdChance();
                int result = new Random().nextInt(99) + 1;
                if (result <= chance) {
                    Logger.i("请求悬浮原生广告");
                    meAd = new MeAd(MeCleanerApplication.sContext, new LoadAdStatusListener() {
                        @Override
                        public void success() {
                            Logger.i("悬浮第一模块广告请求成功");
                            // The cast assumes a LinearLayout parent. On success the frame grows
                            // to 300 dp.
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fl.getLayoutParams();
                            lp.height = AppUtils.dip2px(HomePageActivity.this, 300f);
                            fl.setLayoutParams(lp);
                            fl.invalidate();
                        }

                        @Override
                        public void fail() {
                            if (oneTapAdNum == 1)
                                loadFloatWindowsAd(fl, "00502");
                            else if (oneTapAdNum == 2)
                                loadFloatWindowsAd(fl, "00503");
                        }

                        @Override
                        public void adclick() {
                            // A click closes the floating control view.
                            FloatWindowPresenter.getInstance().closeFloatControlView();
                        }

                        @Override
                        public void close() {


                        }
                    });
                    meAd.setAdParams(adParams);
                    meAd.loadAd(fl);
                }
            }
        }
    }

    @Override
    public void startCleanUp() {
        // Closes the floating view before starting the cleaning service.
        FloatWindowPresenter.getInstance().closeFloatControlView();
        AutoCleanClickService.start(this);
    }

    /**
     * 解决fragment切换报错
     */
    private static void fixBug() {
        // getMethod finds only public methods. Calling noteStateNotSaved clears the manager's
        // saved-state flag before a pop. If the lookup or the call fails, the exception is only
        // logged and the caller still pops.
        try {
            Class<? extends FragmentManager> aClass = fragmentManager.getClass();
            Method noteStateNotSaved = aClass.getMethod("noteStateNotSaved");
            noteStateNotSaved.setAccessible(true);
            noteStateNotSaved.invoke(fragmentManager);
        } catch (Exception e) {
            Logger.i("fixBug切换fragment报错");
        }
    }

    /**
     * 轮询重排广告
     */
    private void loopAdsList(List<String> list) {
        // Moves the head to the end, so [a, b, c] becomes [b, c, a]. The next id then sits at
        // index 0.
        Collections.rotate(list, -1);
    }

    //全局插屏广告缓存
    private void loadAllInterstitialAds(String adId) {
        // Fetched once and reused. It is fetched again only if the earlier result was null or
        // empty.
        if (adParamslocalList == null || adParamslocalList.size() == 0)
            adParamslocalList = getAdParamsList();
        if (adParamslocalList == null || adStackUtil.isFull())
            return;
        // No open entry has the head id: as after a failed load, the scan starts over with the
        // next id, within the same interstitialLoadCount budget.
        if (indexOfAdParams >= adParamslocalList.size()) {
            indexOfAdParams = 0;
            interstitialLoadCount++;
            loopAdsList(adsList);
            if (interstitialLoadCount < adsList.size()) {
                loadAllInterstitialAds(adsList.get(0));
            }
            return;
        }

        final AdParams adParams = adParamslocalList.get(indexOfAdParams);
        // Linear scan: each mismatch or closed entry advances the cursor and recurses with the
        // same head id. For example, with head "03017" and config [X, open "03017"], index 0
        // misses, index 1 matches, the cursor resets to 0 and a request starts.
        if (!adParams.getAdId().equals(adId) || !adParams.isOpen()) {
            indexOfAdParams++;
            loadAllInterstitialAds(adsList.get(0));
        } else {
            indexOfAdParams = 0;
            Logger.i("结果页插屏广告 " + adId);
            meAd = new MeAd(MeCleanerApplication.sContext, new AdListener() {
                @Override
                public void interstitialAdByFacebook(InterstitialAd interstitialAd) {
                    // Each platform callback rotates to the next id, pushes the ad and keeps
                    // loading until the stack reports full. These callbacks do not count toward
                    // interstitialLoadCount.
                    loopAdsList(adsList);
                    adStackUtil.push(interstitialAd);
                    if (!adStackUtil.isFull()) {
                        Logger.i("广告存储还未满，继续请求广告");
                        loadAllInterstitialAds(adsList.get(0));
                    }

                }

                @Override
                public void interstitialAdByAdmob(com.google.android.gms.ads.InterstitialAd interstitialAd) {
                    loopAdsList(adsList);
                    adStackUtil.push(interstitialAd);
                    if (!adStackUtil.isFull()) {
                        Logger.i("广告存储还未满，继续请求广告");
                        loadAllInterstitialAds(adsList.get(0));
                    }
                }

                @Override
                public void interstitialAdByAdx(com.google.android.gms.ads.InterstitialAd interstitialAd) {

                    loopAdsList(adsList);
                    adStackUtil.push(interstitialAd);
                    if (!adStackUtil.isFull()) {
                        Logger.i("广告存储还未满，继续请求广告");
                        loadAllInterstitialAds(adsList.get(0));
                    }
                }

                @Override
                public void success() {
                    // interstitialLoadCount counts successes, failures and head ids missing from the
                    // config, and is reset only in init(). After 8 in total, no new request starts.
                    interstitialLoadCount++;
                }

                @Override
                public void fail() {
                    // Rotates past the failed id and retries while the stack has room and the
                    // budget of 8 is not used up.
                    interstitialLoadCount++;
                    loopAdsList(adsList);
                    if (!adStackUtil.isFull() && interstitialLoadCount < adsList.size()) {
                        loadAllInterstitialAds(adsList.get(0));
                    }
                }

                @Override
                public void adclick() {

                }

                @Override
                public void close() {

                }
            });
            meAd.setAdParams(adParams);
            // No container is passed. The result arrives through the typed callbacks above and is
            // stored on adStackUtil.
            meAd.loadAd(null);
        }
    }


    private void loadAllNativeAds(String adId) {
        // Cleared before any request so that the watchdog of this call sees no answer yet.
        isBack = false;
        List<AdParams> adParams = getAdParamsList();
        if (adParams == null || nativeAdStackUtil == null || nativeAdStackUtil.isFull())
            return;
        // No open entry has the head id: as after a failed load, the scan starts over with the
        // next id, within the same indexOfPreNativeAd budget.
        if (indexOfNativeAdParams >= adParams.size()) {
            indexOfNativeAdParams = 0;
            loopAdsList(nativeAdsList);
            indexOfPreNativeAd++;
            if (indexOfPreNativeAd < nativeAdsList.size()) {
                loadAllNativeAds(nativeAdsList.get(0));
            }
            return;
        }
        final AdParams adParam = adParams.get(indexOfNativeAdParams);
        // Same linear scan as for interstitials, over the fresh presenter list.
        if (!adParam.getAdId().equals(adId) || !adParam.isOpen()) {
            indexOfNativeAdParams++;
            loadAllNativeAds(nativeAdsList.get(0));
        } else {
            indexOfNativeAdParams = 0;
            Logger.i("预加载-原生广告 " + adId);
            meAd = new MeAd(MeCleanerApplication.sContext, new LocalNativeListener() {
                @Override
                public void localNativeByFacebook(NativeAd nativeAd) {
                    // A filled native ad rotates the ids, goes on the stack, and loading continues
                    // until the stack reports full. These callbacks do not advance
                    // indexOfPreNativeAd.
                    loopAdsList(nativeAdsList);
                    nativeAdStackUtil.push(nativeAd);
                    if (!nativeAdStackUtil.isFull()) {
                        Logger.i("预加载-原生广告存储还未满，继续请求广告");
                        loadAllNativeAds(nativeAdsList.get(0));
                    }
                    Logger.i("预加载-Facebook原生预加载请求成功");
                }

                @Override
                public void localNativeByAdmob(UnifiedNativeAd unifiedNativeAd) {
                    loopAdsList(nativeAdsList);
                    nativeAdStackUtil.push(unifiedNativeAd);
                    if (!nativeAdStackUtil.isFull()) {
                        Logger.i("预加载-原生广告存储还未满，继续请求广告");
                        loadAllNativeAds(nativeAdsList.get(0));
                    }
                    Logger.i("预加载-admob原生预加载请求成功");
                }

                @Override
                public void success() {
                    Logger.i("预加载-预加载原生广告成功");
                    // Only records the outcome and sets isBack. Chained loading is driven by the
                    // platform callbacks above.
                    indexOfPreNativeAd++;
                    isBack = true;
                }

                @Override
                public void fail() {
                    // Set first, so that the watchdog stays idle even when this callback ends
                    // without a retry.
                    isBack = true;
                    loopAdsList(nativeAdsList);
                    indexOfPreNativeAd++;
                    Logger.i("预加载-预加载原生广告失败");
                    if (nativeAdStackUtil == null)
                        return;
                    else {
                        if (!nativeAdStackUtil.isFull() && indexOfPreNativeAd < nativeAdsList.size()) {
                            loadAllNativeAds(nativeAdsList.get(0));
                        }
                    }
                }

                @Override
                public void adclick() {

                }

                @Override
                public void close() {

                }
            });
            meAd.setAdParams(adParam);
            // Loads without a container. The ad reaches nativeAdStackUtil through the platform
            // callbacks.
            meAd.loadAd(null);
            // This is a 5 s watchdog. If neither success() nor fail() has set isBack by then, it
            // rotates to the next id and tries again. The watchdog, the callbacks and a missing
            // head id advance indexOfPreNativeAd, which is never reset here, so one instance starts
            // at most 7 native attempts after a failure or timeout.
            MeCleanerApplication.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isBack && indexOfPreNativeAd < nativeAdsList.size()) {
                        loopAdsList(nativeAdsList);
                        indexOfPreNativeAd++;
                        loadAllNativeAds(nativeAdsList.get(0));
                    }
                }
            }, 5000);
        }
    }
}
