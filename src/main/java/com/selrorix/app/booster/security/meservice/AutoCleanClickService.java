/*
 * Runs an automatic memory clean behind an overlay window that also shows native ads. onCreate
 * inflates the overlay, starts up to four ad loads, shows the window and schedules the kill pass
 * for 2 seconds later. Meanwhile onHandleIntent, on the IntentService worker thread, fills the
 * shared runningProcesses list. The kill pass walks that list on an RxJava io thread, sums the
 * private dirty memory of each process and kills every package that is not this app and not in the
 * ignore list. On the main thread it then shows the freed size and either carousels the freshly
 * loaded ads or falls back to a preloaded native ad.
 */
package com.selrorix.app.booster.security.meservice;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.bean.RunningProcess;
import com.selrorix.app.booster.security.bean.http.AppConfig;
import com.selrorix.app.booster.security.global.MeCleanerApplication;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.FirebaseEventUtils;
import com.selrorix.app.booster.security.utils.TimeUtils;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.selrorix.app.booster.security.utils.UnitConverter;
import com.selrorix.app.booster.security.utils.WindowUtils;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.fenmeren.mesdk.MeAd;
import com.fenmeren.mesdk.adinterface.LoadAdStatusListener;
import com.fenmeren.mesdk.bean.AdParams;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A window handler posts the kill pass and a 15 second auto-hide. The isConplete flag ties the two
 * together: once ads are shown, the auto-hide no longer closes the window.
 */
public class AutoCleanClickService extends IntentService {


    /**
     * Index i of this array selects the ad slot: ids 0 to 3 load into fl, fl2, fl3 and fl4. Each
     * id's chance is stored in fbWeights1, fbWeights2, admoWeights3 or admoWeights4, and success
     * sets the matching isShowFl flag.
     */
    private static final String[] adId = {"02001", "02002","02003","02004"};

    /**
     * Delay in milliseconds between showing the window and starting the kill pass. It gives
     * onHandleIntent a head start on filling runningProcesses.
     */
    private static final long PALYAUTOCLEANER = 2000L;
    /**
     * Duration in milliseconds of each slide animation in the ad carousel.
     */
    private static final long ADCAROUSELTIME = 2500L;

    private Handler mHandler;
    private List<RunningProcess> runningProcesses;
    private ImageView ivOk;
    private TextView textView;
    private long totalMemorySize;
    private TextView tvResultSize;
    private RelativeLayout rlLoading;
    private FrameLayout fl;
    private FrameLayout fl2;
    private FrameLayout fl_cache;
    private FrameLayout fl3;
    private FrameLayout fl4;
    private boolean isShowFl1;
    private boolean isShowFl2;
    private boolean isShowFl3;
    /**
     * Set true only when showAd() actually shows freshly loaded ads. It then stops a second
     * carousel and keeps the 15 second timer from hiding the window.
     */
    private boolean isConplete = false;
    private RelativeLayout rl_ad;
    private boolean isShowFl4 = false;
    private int fbWeights1;
    private int fbWeights2;
    private int admoWeights3;
    private int admoWeights4 = 0;

    /**
     * android-window布局视图
     */
    private View resultView;

    public AutoCleanClickService() {
        super("AutoCleanIntentService");
    }

    /**
     * Each call queues one more intent. If the service is still alive, onCreate does not run
     * again, so no new window or kill pass is started, but onHandleIntent appends another
     * collection pass to the same list.
     */
    public static void start(Context context) {
        Logger.i("启动AutoCleanIntentService");
        Intent starter = new Intent(context, AutoCleanClickService.class);
        context.startService(starter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initWindowView();
        isConplete = false;
        // Filled by onHandleIntent's worker thread while the kill pass may already walk it.
        runningProcesses = new CopyOnWriteArrayList<>();
        mHandler = new Handler();
        loadAd();
        showAutoWindow();
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);
        // IntentService's onStartCommand still routes through onStart, so this event is recorded
        // once per start request.
        FirebaseEventUtils.recordEvent(this, "ME_AD_Native", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
    }

    /**
     * Inflates the overlay with no parent because WindowUtils attaches it as a window. Every later
     * view access goes through the references cached here.
     */
    private void initWindowView() {
        resultView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.auto_click_result, null);
        fl = resultView.findViewById(R.id.fl);
        fl2 = resultView.findViewById(R.id.fl_2);
        fl3 = resultView.findViewById(R.id.fl_3);
        fl4 = resultView.findViewById(R.id.fl_4);
        fl_cache = resultView.findViewById(R.id.fl_cache);
        tvResultSize = resultView.findViewById(R.id.tv_resultSize);
        ivOk = resultView.findViewById(R.id.iv_ok);
        textView = resultView.findViewById(R.id.textView);
        rlLoading = resultView.findViewById(R.id.rl_loading);
        rl_ad = resultView.findViewById(R.id.rl_ad);
    }


    /**
     * Schedules two independent callbacks on the main looper, the kill pass at 2 s and a hide
     * check at 15 s. If no ad was shown by 15 s, isConplete is still false and the window closes
     * on its own.
     */
    private void showAutoWindow() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        WindowUtils.showPopupWindow(this, resultView);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                killprocess();
            }
        }, PALYAUTOCLEANER);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.i("15s后");
                if (!isConplete) {
                    Logger.i("15s后关闭");
                    WindowUtils.hidePopupWindow();
                }
            }
        }, 15000);

    }

    /**
     * Each open AdParams entry whose id matches adId starts an asynchronous load into its frame.
     * Only success() marks the slot usable. The frames are not made visible here, so showAd
     * decides later what appears. An id appearing twice overwrites the weight and loads into the
     * same frame again. Clicking any ad hides the whole overlay.
     */
    private void loadAd() {
        List<AdParams> adPatamsList = HomePageActivity.getActivity().getAdParamsList();
        if (adPatamsList != null) {
            for (AdParams adParams : adPatamsList) {
                if (adParams.getAdId().equals(adId[0]) && adParams.isOpen()) {
                    fbWeights1 = adParams.getAdChance();
                    FirebaseEventUtils.recordEvent(this, "ME_AD_AutoClean_2", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
                    Logger.i("自动清理开始请求原生广告1");
                    MeAd meAd = new MeAd(getApplicationContext(), new LoadAdStatusListener() {
                        @Override
                        public void success() {
                            Logger.i("自动清理原生广告请求成功1");
                            isShowFl1 = true;
                        }

                        @Override
                        public void fail() {
                            Logger.i("自动清理原生广告请求失败1");
                        }

                        @Override
                        public void adclick() {
                            WindowUtils.hidePopupWindow();
                        }

                        @Override
                        public void close() {

                        }
                    });
                    meAd.setAdParams(adParams);
                    meAd.loadAd(fl);
                } else if (adParams.getAdId().equals(adId[1]) && adParams.isOpen()) {
                    fbWeights2 = adParams.getAdChance();
                    Logger.i("自动清理开始请求原生广告2");
                    MeAd meAd = new MeAd(getApplicationContext(), new LoadAdStatusListener() {
                        @Override
                        public void success() {
                            Logger.i("自动清理原生广告请求成功2");
                            isShowFl2 = true;
                        }

                        @Override
                        public void fail() {
                            Logger.i("自动清理原生广告请求失败2");
                        }

                        @Override
                        public void adclick() {
                            WindowUtils.hidePopupWindow();
                        }

                        @Override
                        public void close() {

                        }
                    });
                    meAd.setAdParams(adParams);
                    meAd.loadAd(fl2);
                } else if (adParams.getAdId().equals(adId[2]) && adParams.isOpen()) {
                    admoWeights3 = adParams.getAdChance();
                    Logger.i("自动清理开始请求原生广告3");
                    MeAd meAd = new MeAd(getApplicationContext(), new LoadAdStatusListener() {
                        @Override
                        public void success() {
                            Logger.i("自动清理原生广告请求成功3");
                            isShowFl3 = true;
                        }

                        @Override
                        public void fail() {
                            Logger.i("自动清理原生广告请求失败3");
                        }

                        @Override
                        public void adclick() {
                            WindowUtils.hidePopupWindow();
                        }

                        @Override
                        public void close() {

                        }
                    });
                    meAd.setAdParams(adParams);
                    meAd.loadAd(fl3);
                }else if (adParams.getAdId().equals(adId[3]) && adParams.isOpen()) {
                    admoWeights4 = adParams.getAdChance();
                    Logger.i("自动清理开始请求原生广告4");
                    MeAd meAd = new MeAd(getApplicationContext(), new LoadAdStatusListener() {
                        @Override
                        public void success() {
                            Logger.i("自动清理原生广告请求成功4");
                            isShowFl4 = true;
                        }

                        @Override
                        public void fail() {
                            Logger.i("自动清理原生广告请求失败4");
                        }

                        @Override
                        public void adclick() {
                            WindowUtils.hidePopupWindow();
                        }

                        @Override
                        public void close() {

                        }
                    });
                    meAd.setAdParams(adParams);
                    meAd.loadAd(fl4);
                }
            }
        }

    }


    /**
     * Strips a process-name suffix after the first colon, e.g. "com.example:remote" becomes
     * "com.example". A name without a colon comes back unchanged.
     */
    private String fixPackageName(String packageName) {
        return packageName.contains(":") ? packageName.substring(0, packageName.indexOf(":")) : packageName;
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Runs on the worker thread after onCreate, so it races with the kill pass posted at 2 s.
        // Entries added after that pass starts iterating are not killed or counted.
        ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // 收集正在运行的进程
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // From Android N upward the list comes from running services. One process can host
            // several services, so entries are deduplicated by pid.
            List<ActivityManager.RunningServiceInfo> mRunningProcess = activityManager.getRunningServices(Integer.MAX_VALUE);
            if (mRunningProcess != null && mRunningProcess.size() != 0) {
                List<Integer> pidList = new ArrayList<>();
                for (ActivityManager.RunningServiceInfo amProcess : mRunningProcess) {
                    int pid = amProcess.pid;
                    if (!pidList.contains(amProcess.pid)) {
                        pidList.add(pid);
                        Logger.i("修改后的包名:" + fixPackageName(amProcess.process) + " UID: " + amProcess.uid + " PID：" + amProcess.pid);
                        // A process whose base name is "system" is skipped. The stored package
                        // name keeps its colon suffix, and the kill pass strips it later.
                        if (!fixPackageName(amProcess.process).equals("system")) {
                            RunningProcess runningProcess = new RunningProcess();
                            runningProcess.setPackageName(amProcess.process);
                            runningProcess.setPid(amProcess.pid);
                            runningProcess.setUid(amProcess.uid);
                            runningProcesses.add(runningProcess);
                        }
                    }
                }
            }
        } else {
            // For M and below, the AndroidProcesses library supplies app processes directly. It
            // applies no pid deduplication and no "system" filter.
            List<AndroidAppProcess> amProcessList = AndroidProcesses.getRunningAppProcesses();
            for (AndroidAppProcess appProcess : amProcessList) {
                RunningProcess runningProcess = new RunningProcess();
                runningProcess.setPackageName(appProcess.getPackageName());
                runningProcess.setPid(appProcess.pid);
                runningProcess.setUid(appProcess.uid);
                runningProcesses.add(runningProcess);
            }
        }
    }

    //清理
    private void killprocess() {
        // Emits no items, only completion. All the work happens in subscribe on an io thread, and
        // the UI update waits for onComplete.
        Observable<Integer> observableCache = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) {
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                Method forceStopPackage = null;
                try {
                    // The method is looked up by reflection. If the lookup throws
                    // NoSuchMethodException, forceStopPackage stays null and only
                    // killBackgroundProcesses is used below.
                    forceStopPackage = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
                } catch (NoSuchMethodException e1) {
                    e1.printStackTrace();
                }
                //忽略列表里的应用不清理
                Map<String, Long> ignoreMap = SharePreferencesUtils.getHashMapData(AutoCleanClickService.this, "ignore_list");
                // The CopyOnWriteArrayList iterator walks a snapshot, so concurrent adds from
                // onHandleIntent cannot cause a ConcurrentModificationException here.
                for (RunningProcess runningProcess : runningProcesses) {
                    Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{runningProcess.getPid()});
                    // The value is counted for every process, including this app and ignored ones,
                    // so the shown total is memory seen, not only memory freed. For example, 2048
                    // KB of private dirty memory adds 2,097,152 bytes.
                    long memsize = memoryInfo[0].getTotalPrivateDirty() * 1024;  //单位是kb; 乘以1024还原为b
                    totalMemorySize += memsize;
                    // This app's own package (any of its processes) and the ignored apps are never killed.
                    if (!fixPackageName(runningProcess.getPackageName()).equals(getPackageName()) && !ignoreMap.containsKey(fixPackageName(runningProcess.getPackageName()))) {
                        String packName = runningProcess.getPackageName();
                        // Kill calls take a package name, so a name like "com.example:push" is
                        // reduced to "com.example". Several processes of one package lead to
                        // repeated kills of the same package.
                        if (packName.contains(":")) {
                            String[] split = packName.split(":");
                            packName = split[0];
                        }
                        // The standard call is always tried first. The reflective force-stop is
                        // then attempted on top, and its failures are only printed.
                        activityManager.killBackgroundProcesses(packName);
                        if (forceStopPackage != null) {
                            forceStopPackage.setAccessible(true);
                            try {
                                forceStopPackage.invoke(activityManager, packName);
                            } catch (IllegalAccessException e1) {
                                e1.printStackTrace();
                            } catch (InvocationTargetException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
                // Any exception thrown before this point reaches onError instead, which routes
                // into the same completion UI.
                e.onComplete();
            }
        });

        DisposableObserver<Integer> observer = new DisposableObserver<Integer>() {
            @Override public void onNext(Integer i) {

            }

            // An error in the kill pass ends it too: the result view and ads show what was freed
            // before it.
            @Override public void onError(Throwable e) {
                onComplete();
            }

            // Runs on the main thread via observeOn, which the view updates require. The ads are
            // chosen first, then the freed size is formatted from bytes, e.g. through
            // UnitConverter.B, and the loading spinner is replaced by the result.
            @Override public void onComplete() {
                Logger.i("清理结束");
                showAd();

                tvResultSize.setText(UnitConverter.B.convert(totalMemorySize));
                tvResultSize.setVisibility(View.VISIBLE);
                ivOk.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                rlLoading.setVisibility(View.GONE);
                ImageView iv_back = resultView.findViewById(R.id.iv_back);

                // The back button appears only when a config is present and isAutoCleanOff()
                // returns true. Otherwise the window closes through an ad click or the 15 s timer.
                boolean isBackVisiable = false;
                AppConfig appConfig = HomePageActivity.getActivity().getAppConfig();
                if (appConfig != null && appConfig.isAutoCleanOff()) {
                    isBackVisiable = true;
                }
                iv_back.setVisibility(isBackVisiable ? View.VISIBLE : View.GONE);

                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        WindowUtils.hidePopupWindow();
                    }
                });
            }
        };
        // subscribeOn moves the kill loop off the main looper that posted killprocess, so the
        // overlay stays responsive during it.
        observableCache.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Fresh ads win when at least one loaded and none have been shown yet. Otherwise fl_cache gets
     * a preloaded ad from the home page stack. The fallback does not set isConplete, so the 15 s
     * timer can still hide the window.
     */
    private void showAd() {
        if ((isShowFl1 || isShowFl2 || isShowFl3 || isShowFl4) && !isConplete) {
            Logger.i("展示自动清理广告");
            isConplete = true;
            showAd(fl, fl2, fl3, fl4);
        }else {
            showPreNativeAd(fl_cache);
        }
    }



    /**
     * Makes the view visible and slides it from its place up by 300 dp, so it leaves upward over
     * the given duration.
     */
    protected void startAnimationHideY(View v, long duration) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            ObjectAnimator animatorXFl1 = ObjectAnimator.ofFloat(v, "translationY", 0f, -AppUtils.dip2px(this, 300));
            animatorXFl1.setDuration(duration);
            animatorXFl1.start();
        }
    }

    /**
     * Makes the view visible and slides it from 300 dp below into place, so it enters from
     * underneath.
     */
    protected void startAnimationShowY(View v, long duration) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            ObjectAnimator animatorXFl2 = ObjectAnimator.ofFloat(v, "translationY", AppUtils.dip2px(this, 300), 0f);
            animatorXFl2.setDuration(duration);
            animatorXFl2.start();
        }
    }


    /**
     * When two slots loaded, one frame slides out while the other slides in, and the second ends
     * on screen. The first matching pair in the fixed order 1&2, 1&3, 1&4, 2&3, 2&4, 3&4 wins.
     * With slots 1, 3 and 4 loaded, only 1 and 3 take part, and fl4 is not touched.
     */
    protected void showAd(final FrameLayout fl1, final FrameLayout fl2, final FrameLayout fl3, final FrameLayout fl4) {
        if (fl1 != null && fl2 != null && fl3 != null && fl4 != null && rl_ad != null) {
            if (isShowFl1 || isShowFl2 || isShowFl3 || isShowFl4) {
                rl_ad.setVisibility(View.VISIBLE);
            }

            if (isShowFl1 && isShowFl2) {
                // Slots 1 and 2 split evenly. Math.random() above 0.5 leaves fl2 showing,
                // otherwise fl1.
                boolean rd = Math.random() > 0.5;
                if (rd) {
                    startAnimationHideY(fl1, ADCAROUSELTIME);
                    startAnimationShowY(fl2, ADCAROUSELTIME);
                } else {
                    startAnimationHideY(fl2, ADCAROUSELTIME);
                    startAnimationShowY(fl1, ADCAROUSELTIME);
                }
            } else if (isShowFl1 && isShowFl3) {
                Logger.i("广告概率" + fbWeights1, admoWeights3);
                // When isRandom returns true, fl1 ends on screen, otherwise fl3. The same pattern
                // holds in the next three branches, where the first weight's frame wins on true.
                boolean rd = AppUtils.isRandom(fbWeights1, admoWeights3);
                if (!rd) {
                    startAnimationHideY(fl1, ADCAROUSELTIME);
                    startAnimationShowY(fl3, ADCAROUSELTIME);
                } else {
                    startAnimationHideY(fl3, ADCAROUSELTIME);
                    startAnimationShowY(fl1, ADCAROUSELTIME);
                }
            } else if (isShowFl1 && isShowFl4) {
                Logger.i("广告概率" + fbWeights1, admoWeights4);
                boolean rd = AppUtils.isRandom(fbWeights1, admoWeights4);
                if (!rd) {
                    startAnimationHideY(fl1, ADCAROUSELTIME);
                    startAnimationShowY(fl4, ADCAROUSELTIME);
                } else {
                    startAnimationHideY(fl4, ADCAROUSELTIME);
                    startAnimationShowY(fl1, ADCAROUSELTIME);
                }
            } else if (isShowFl2 && isShowFl3) {
                Logger.i("广告概率" + fbWeights2, admoWeights3);
                boolean rd = AppUtils.isRandom(fbWeights2, admoWeights3);
                if (!rd) {
                    startAnimationHideY(fl2, ADCAROUSELTIME);
                    startAnimationShowY(fl3, ADCAROUSELTIME);
                } else {
                    startAnimationHideY(fl3, ADCAROUSELTIME);
                    startAnimationShowY(fl2, ADCAROUSELTIME);
                }
            } else if (isShowFl2 && isShowFl4) {
                Logger.i("广告概率" + fbWeights2, admoWeights4);
                boolean rd = AppUtils.isRandom(fbWeights2, admoWeights4);
                if (!rd) {
                    startAnimationHideY(fl2, ADCAROUSELTIME);
                    startAnimationShowY(fl4, ADCAROUSELTIME);
                } else {
                    startAnimationHideY(fl4, ADCAROUSELTIME);
                    startAnimationShowY(fl2, ADCAROUSELTIME);
                }
            }else if (isShowFl3 && isShowFl4) {
                // This pair uses no weights: fl3 always ends on screen and fl4 slides out.
                startAnimationHideY(fl4, ADCAROUSELTIME);
                startAnimationShowY(fl3, ADCAROUSELTIME);
            }  else if (isShowFl1) {
                // A single loaded slot is just made visible, with no animation.
                fl1.setVisibility(View.VISIBLE);
            } else if (isShowFl2) {
                fl2.setVisibility(View.VISIBLE);
            } else if (isShowFl3) {
                fl3.setVisibility(View.VISIBLE);
            }else if (isShowFl4) {
                fl4.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Uses the top of HomePageActivity's shared native ad stack, and only when the network is
     * available. The ad container is shown even if nothing is inflated. An item is popped only
     * after it is shown, so an object of any other type stays on top for the next caller.
     */
    private boolean showPreNativeAd(FrameLayout fl) {
        boolean isShowNative = false;
        rl_ad.setVisibility(View.VISIBLE);
        MeAd meAd = new MeAd(MeCleanerApplication.sContext);
        if (HomePageActivity.nativeAdStackUtil !=null && !HomePageActivity.nativeAdStackUtil.isEmpty()){
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                Object object = HomePageActivity.nativeAdStackUtil.peek();
                if (object != null && object instanceof NativeAd) {
                    fl.setVisibility(View.VISIBLE);
                    Logger.i("加载了主页面请求的facebook原生广告");
                    NativeAd nativeAd = (NativeAd) object;
                    // A Facebook NativeAd is inflated into the fallback frame with the fixed
                    // values "1005", 0 and 100.
                    meAd.inflateFaceBookNative(nativeAd, fl, "1005",0,100);
                    if (AppUtils.isDebug(MeCleanerApplication.sContext)) {
                        Toast.makeText(MeCleanerApplication.sContext, "预加载原生", Toast.LENGTH_LONG).show();
                    }
                    HomePageActivity.nativeAdStackUtil.pop();
                    isShowNative = true;
                } else if (HomePageActivity.nativeAdStackUtil != null && object != null && object instanceof UnifiedNativeAd) {
                    fl.setVisibility(View.VISIBLE);
                    Logger.i("加载了主页面请求的admob原生广告");
                    UnifiedNativeAd admobNative = (UnifiedNativeAd) object;
                    // An AdMob UnifiedNativeAd is populated into the same frame with the same
                    // "1005" value.
                    meAd.populateAdmobView(admobNative, fl, "1005");
                    if (AppUtils.isDebug(MeCleanerApplication.sContext)) {
                        Toast.makeText(MeCleanerApplication.sContext, "预加载原生", Toast.LENGTH_LONG).show();
                    }
                    HomePageActivity.nativeAdStackUtil.pop();
                    isShowNative = true;
                }
            }
        }
        // True only when one of the two branches inflated and popped an ad.
        return isShowNative;
    }
}
