/*
 * Runs a one-tap clean started from a launcher shortcut. It spins an icon over the tapped
 * shortcut's screen bounds, and after a two-second delay it kills background processes on an IO
 * thread. Back on the main thread, it swaps the spinner for a result panel with a cleaned-size
 * figure and an ad. Up to four native ads start loading in onCreate, each into its own frame;
 * their success callbacks set the isShowFl flags that showAd reads when the result appears, so
 * only ads loaded by then take part. With none loaded, an ad preloaded by HomePageActivity is
 * taken from its shared stack, and onDestroy drops the pending delay, the clean subscription and
 * the last ad loader.
 */
package com.selrorix.app.booster.security.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.base.BaseActivity;
import com.selrorix.app.booster.security.bean.RunningProcess;
import com.selrorix.app.booster.security.global.MeCleanerApplication;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.FirebaseEventUtils;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.selrorix.app.booster.security.utils.TimeUtils;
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Screen whose layout has four ad frames, a fallback frame, the spinning icon and the result
 * views, all bound by ButterKnife in onCreate.
 */
public class ShortCutActivity extends BaseActivity {
    @BindView(R.id.fl) FrameLayout fl;
    @BindView(R.id.fl_2) FrameLayout fl2;
    @BindView(R.id.fl_3) FrameLayout fl3;
    @BindView(R.id.fl_4) FrameLayout fl4;
    @BindView(R.id.fl_cache) FrameLayout fl_cache;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.iv) ImageView iv;
    @BindView(R.id.ll) LinearLayout ll;
    @BindView(R.id.rl) RelativeLayout rl;
    @BindView(R.id.rl_ad) RelativeLayout rl_ad;
    @BindView(R.id.tv_resultSize) TextView tvResultSize;
    /**
     * Infinite rotation of iv while cleaning; it is created only when init accepts the intent, so
     * it stays null otherwise, which is why onPause checks it.
     */
    private ObjectAnimator animator;
    /**
     * Sum in bytes of the private dirty memory of every scanned process, ignored ones included;
     * written from the IO thread.
     */
    private long totalMemorySize;
    /**
     * Processes found by killprocess; created in init before the delayed clean is posted, which
     * killprocess relies on.
     */
    private List<RunningProcess> runningProcesses;
    /**
     * Keeps only the most recently created loader, since loadAd reassigns it for each matching
     * entry; onDestroy clears that one.
     */
    private MeAd meAd;
    /**
     * Set from the ad load callbacks; showAd reads these four flags once, when the result appears.
     */
    private boolean isShowFl1;
    private boolean isShowFl2;
    /**
     * Entry i of this array selects the ad that loads into frame i+1 (fl, fl2, fl3, fl4).
     */
    private static final String[] adIds = {"02005", "02006", "02007","02008"};
    /**
     * Chance values from the matching ad entries, passed in pairs to AppUtils.isRandom in showAd;
     * they stay zero when the entry is absent or closed.
     */
    private int fbWeights1;
    private int fbWeights2;
    private boolean isShowFl3;
    private boolean isShowFl4 = false;
    private int admoWeights3;
    /**
     * Created lazily in init; its only post is the delayed clean.
     */
    private Handler mHandler;
    /**
     * Holds the clean observer so onDestroy can dispose it and showResult cannot run on a
     * destroyed screen.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    protected final long ADCAROUSELTIME = 2500;//广告轮播动画时长
    /**
     * Delay in ms between the spinner starting and the clean beginning.
     */
    protected final long PALYAUTOCLEANER = 2000;
    /**
     * Latest slide-out and slide-in animators; each call replaces the previous reference.
     */
    protected ObjectAnimator animatorXFl1, animatorXFl2;
    private int admoWeights4 = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivyt_shortcut);
        // Views must be bound before loadAd, which hands the ad frames to the loaders.
        ButterKnife.bind(this);
        // Loading starts before init, so ads have the two-second delay plus the clean time to
        // arrive before showAd reads the flags.
        loadAd();
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // Only the shortcut action proceeds; any other or absent intent closes the screen at once.
        if (intent != null && "clean.intent.action.onekey".equals(intent.getAction())) {
            // Suppresses the open transition so the icon appears to spin in place on the launcher.
            overridePendingTransition(0, 0);
            // Source bounds are the tapped shortcut's rectangle in screen coordinates; without
            // them the icon can't be placed, so the screen finishes.
            Rect rect = intent.getSourceBounds();
            if (rect != null) {
                Logger.i("坐标--(" + rect.top + "," + rect.left + ") , (" + rect.bottom + "," + rect.right + ")");
                rl.updateViewLayout(iv, computeAnimationIconLayoutParams(iv, rect));
                animator = ObjectAnimator.ofFloat(iv, "rotation", 0f, 360f);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                // One full turn every 250 ms, repeating until showResult or onPause cancels it.
                animator.setDuration(250);
                animator.start();
                // Must exist before killprocess runs, since the IO thread adds to it.
                runningProcesses = new ArrayList<>();
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                // killprocess runs on the main thread after PALYAUTOCLEANER ms; it only schedules
                // the work, which itself runs on the IO thread.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        killprocess();
                    }
                }, PALYAUTOCLEANER);
            } else {
                finish();
                Logger.i("获取不到坐标信息");
            }
        } else {
            finish();
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Entries come from HomePageActivity's static instance; when the list is null no ad loads
        // and showAd falls back to the preloaded stack.
        List<AdParams> adPatamsList = HomePageActivity.getActivity().getAdParamsList();//广告参数列表
        if (adPatamsList != null) {
            // Each entry is matched against adIds and only open ones start a load; two entries
            // with the same id would both load into the same frame.
            for (AdParams adParams : adPatamsList) {
                // First id: its chance becomes fbWeights1, and two analytics events stamped with
                // the current time are recorded before loading into fl.
                if (adParams.getAdId().equals(adIds[0]) && adParams.isOpen()) {
                    fbWeights1 = adParams.getAdChance();
                    FirebaseEventUtils.recordEvent(this, "ME_AD_Native", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
                    FirebaseEventUtils.recordEvent(this, "ME_AD_One_Click_Cleaning", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
                    // Unlike the other three loaders, this one gets the activity itself as
                    // context.
                    meAd = new MeAd(this, new LoadAdStatusListener() {
                        @Override
                        public void success() {
                            Logger.i("一键清理快捷方式广告载入成功1");
                            // Only success marks fl as showable; a failure leaves the flag false
                            // and showAd skips this frame.
                            isShowFl1 = true;
                        }

                        @Override
                        public void fail() {
                            Logger.i("一键清理快捷方式广告载入失败1");
                        }

                        @Override
                        public void adclick() {
                            Logger.i("一键清理快捷方式广告点击1");
                        }

                        @Override
                        public void close() {

                        }
                    });
                    meAd.setAdParams(adParams);
                    meAd.loadAd(fl);
                } else if (adParams.getAdId().equals(adIds[1]) && adParams.isOpen()) {
                    // Second id: chance goes to fbWeights2 and the ad loads into fl2.
                    fbWeights2 = adParams.getAdChance();
                    Logger.i("一键清理开始请求原生广告2");
                    meAd = new MeAd(getApplicationContext(), new LoadAdStatusListener() {
                        @Override
                        public void success() {
                            Logger.i("一键清理原生广告请求成功2");
                            isShowFl2 = true;
                        }

                        @Override
                        public void fail() {
                            Logger.i("一键清理原生广告请求失败2");
                        }

                        @Override
                        public void adclick() {
                        }

                        @Override
                        public void close() {

                        }
                    });
                    meAd.setAdParams(adParams);
                    meAd.loadAd(fl2);
                } else if (adParams.getAdId().equals(adIds[2]) && adParams.isOpen()) {
                    // Third id: chance goes to admoWeights3 and the ad loads into fl3.
                    admoWeights3 = adParams.getAdChance();
                    Logger.i("一键清理开始请求原生广告3");
                    meAd = new MeAd(getApplicationContext(), new LoadAdStatusListener() {
                        @Override
                        public void success() {
                            Logger.i("一键清理原生广告请求成功3");
                            isShowFl3 = true;
                        }

                        @Override
                        public void fail() {
                            Logger.i("一键清理原生广告请求失败3");
                        }

                        @Override
                        public void adclick() {
                        }

                        @Override
                        public void close() {

                        }
                    });
                    meAd.setAdParams(adParams);
                    meAd.loadAd(fl3);
                } else if (adParams.getAdId().equals(adIds[3]) && adParams.isOpen()) {
                    // Fourth id: chance goes to admoWeights4 and the ad loads into fl4.
                    admoWeights4 = adParams.getAdChance();
                    Logger.i("一键清理开始请求原生广告4");
                    meAd = new MeAd(getApplicationContext(), new LoadAdStatusListener() {
                        @Override
                        public void success() {
                            Logger.i("一键清理原生广告请求成功4");
                            isShowFl4 = true;
                        }

                        @Override
                        public void fail() {
                            Logger.i("一键清理原生广告请求失败4");
                        }

                        @Override
                        public void adclick() {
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
     * Mutates the icon's current params in place: top margin is the shortcut's top minus
     * getStatusBarHeight, left margin matches, and the side is the shortcut width plus 35 px, kept
     * square. For bounds left 100, right 244, top 500 and a zero offset: leftMargin 100, topMargin
     * 500, width and height 179.
     */
    private RelativeLayout.LayoutParams computeAnimationIconLayoutParams(View icon, Rect sourceBounds) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        layoutParams.topMargin = sourceBounds.top - getStatusBarHeight();
        layoutParams.leftMargin = sourceBounds.left;
        layoutParams.width = sourceBounds.right - sourceBounds.left + 35;
        layoutParams.height = layoutParams.width;
        return layoutParams;
    }

    /**
     * 获取通知栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // On KitKat and later the window is made translucent, so content is laid out from the
        // screen top and 0 is returned, lining up with screen-based source bounds; calling this
        // therefore changes window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            // Earlier versions return the system status_bar_height dimension, or 0 when the
            // resource isn't found.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                result = getResources().getDimensionPixelSize(id);
            }
        }
        return result;
    }


    /**
     * 显示结果和缓存
     */
    private void showResult() {
        // Runs on the main thread from the clean observer; animator is non-null here because
        // killprocess is only posted after init creates it.
        animator.cancel();//停止旋转动画
        iv.setVisibility(View.GONE);//隐藏旋转图标
        ll.setVisibility(View.VISIBLE);//显示清理结果
        // The ad choice is made now, from whichever loads have succeeded by this point.
        showAd(fl, fl2, fl3, fl4);
        // The figure comes from getOptimizedSize, which does not read totalMemorySize.
        tvResultSize.setText(getOptimizedSize() + "MB");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Strips everything from the first colon, e.g. "com.example.app:remote" becomes
     * "com.example.app"; names without a colon come back unchanged.
     */
    private String fixPackageName(String packageName) {
        if (packageName.contains(":")) {
            packageName = packageName.substring(0, packageName.indexOf(":"));
        }
        return packageName;
    }

    /**
     * 杀死进程
     */
    private void killprocess() {
        //进程的清理
        Observable<Integer> observableCache = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) {
                // The whole body runs on an IO thread; an exception thrown here reaches onError,
                // which still shows the result.
                final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Above Marshmallow (API 24 and up), running services are listed; older versions
                // read running app processes through the AndroidProcesses library.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
                    // With no services found, the list stays empty and the kill loop below does
                    // nothing.
                    if (runningServiceInfos == null || runningServiceInfos.size() == 0) {
                    } else {
                        List<Integer> pids = new ArrayList<Integer>();
                        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
                            // Several services can share one process, so each pid is taken once,
                            // with name and uid from the first service seen for it.
                            if (!pids.contains(runningServiceInfo.pid)) {
                                pids.add(runningServiceInfo.pid);
                                //过滤无效扫描进程
                                String packageName = fixPackageName(runningServiceInfo.process);
                                // Processes whose base name is "system" are skipped; the stored
                                // name keeps any colon suffix, which the kill loop strips.
                                if (!packageName.equals("system")) {
                                    RunningProcess runningProcess = new RunningProcess();
                                    runningProcess.setPackageName(runningServiceInfo.process);
                                    runningProcess.setPid(runningServiceInfo.pid);
                                    runningProcess.setUid(runningServiceInfo.uid);
                                    runningProcesses.add(runningProcess);
                                }
                            }
                        }
                    }
                } else {
                    // Processes in this branch are added without the pid de-duplication or
                    // "system" check of the branch above.
                    List<AndroidAppProcess> appProcesses = AndroidProcesses.getRunningAppProcesses();
                    for (AndroidAppProcess info : appProcesses) {
                        RunningProcess runningProcess = new RunningProcess();
                        runningProcess.setPackageName(info.getPackageName());
                        runningProcess.setPid(info.pid);
                        runningProcess.setUid(info.uid);
                        runningProcesses.add(runningProcess);
                    }
                }
                Logger.i("开始清理进程,大小是：" + runningProcesses.size());
                // Hidden method looked up by reflection; if it is absent the error is only logged
                // and the loop relies on killBackgroundProcesses alone.
                Method method_forceStopPackage = null;
                try {
                    method_forceStopPackage = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
                } catch (NoSuchMethodException e1) {
                    e1.printStackTrace();
                }
                //忽略列表里的应用不清理
                Map<String, Long> ignoreMap = SharePreferencesUtils.getHashMapData(ShortCutActivity.this, "ignore_list");
                for (RunningProcess process : runningProcesses) {
                    //获取进程的内存大小
                    android.os.Debug.MemoryInfo[] proMemoInfo = activityManager.getProcessMemoryInfo(new int[]{process.getPid()});
                    // Private dirty size is in kilobytes, and times 1024 gives bytes; e.g. 2048 kB
                    // adds 2,097,152.
                    long memSize = proMemoInfo[0].getTotalPrivateDirty() * 1024;
                    totalMemorySize += memSize;
                    // This app and any package in the ignore list are left running.
                    if (!fixPackageName(process.getPackageName()).equals(getPackageName()) && !ignoreMap.containsKey(fixPackageName(process.getPackageName()))) {
                        String packageName = process.getPackageName();
                        // Same colon strip as fixPackageName, so the check and the kill both use
                        // the base package.
                        if (packageName.contains(":")) {
                            packageName = packageName.split(":")[0];
                        }
                        // Killing is per package, so a package seen through several processes is
                        // killed once per process.
                        activityManager.killBackgroundProcesses(packageName);
                        if (method_forceStopPackage != null) {
                            method_forceStopPackage.setAccessible(true);
                            // Invocation failures are only logged, so one failing package does not
                            // stop the loop.
                            try {
                                method_forceStopPackage.invoke(activityManager, packageName);
                            } catch (IllegalAccessException e1) {
                                e1.printStackTrace();
                            } catch (InvocationTargetException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
                // No item is ever emitted; completion alone triggers showResult.
                e.onComplete();
            }
        });
        DisposableObserver<Integer> observer = new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
            }

            @Override
            public void onError(Throwable e) {
                // An error in the clean ends it too: the result shows instead of the spinning icon.
                onComplete();
            }

            @Override
            public void onComplete() {
                Logger.i("清理结束");
                // Runs on the main thread because of the observeOn below.
                showResult();
            }
        };
        // Work runs on the IO scheduler and results are delivered on the main thread, where views
        // may be touched.
        observableCache.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        // Registered so that clearing the container in onDestroy disposes it before a late
        // completion can reach the views.
        mCompositeDisposable.add(observer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also disables the exit transition, matching the zero-length open transition in init.
        overridePendingTransition(0, 0);
        // Stops the spinner when the screen leaves the foreground; it isn't restarted on resume,
        // and the later cancel in showResult has no further effect.
        if (animator != null)
            animator.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delayed clean and its result stop with the screen.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        mCompositeDisposable.clear();
        // Only the last loader created in loadAd is cleared.
        if (meAd != null)
            meAd.clearAds();
    }

    /**
     * 隐藏动画
     */
    protected void startAnimationHideY(View view, long time) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // Slides the view from its place to 300 dp above it over the given time; the view
            // stays visible, just shifted up.
            animatorXFl1 = ObjectAnimator.ofFloat(view, "translationY", 0, -AppUtils.dip2px(ShortCutActivity.this, 300));
            animatorXFl1.setDuration(time);
            animatorXFl1.start();
        }
    }

    /**
     * 显示动画
     */
    protected void startAnimationShowY(View view, long time) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // Starts 300 dp below its place and slides into it, so after a swap this is the view
            // left in position.
            animatorXFl2 = ObjectAnimator.ofFloat(view, "translationY", AppUtils.dip2px(ShortCutActivity.this, 300), 0);
            animatorXFl2.setDuration(time);
            animatorXFl2.start();
        }
    }

    /**
     * 进行广告轮播
     */
    protected void showAd(FrameLayout fl1, FrameLayout fl2, FrameLayout fl3, FrameLayout fl4) {
        // Nothing happens unless all four frames and the ad container are bound.
        if (fl1 != null && fl2 != null && fl3 != null && fl4 != null && rl_ad != null) {
            rl_ad.setVisibility(View.VISIBLE);
            // With no load succeeded, the preloaded ad goes into fl_cache; the boolean
            // showPreNativeAd returns is not used.
            if (isShowFl1 == false && isShowFl2 == false && isShowFl3 == false && isShowFl4 == false) {//没有广告显示，则显示预加载原生
                showPreNativeAd(fl_cache);
            } else if (isShowFl1 == true && isShowFl2 == true) {
                // Even odds: true leaves fl2 in place, false leaves fl1.
                boolean rd = (Math.random() > 0.5) ? true : false;
                if (rd) {
                    startAnimationHideY(fl1, ADCAROUSELTIME);
                    startAnimationShowY(fl2, ADCAROUSELTIME);

                } else {
                    startAnimationHideY(fl2, ADCAROUSELTIME);
                    startAnimationShowY(fl1, ADCAROUSELTIME);
                }
            } else if (isShowFl1 == true && isShowFl3 == true) {
                Logger.i("广告概率" + fbWeights1, admoWeights3);
                // When AppUtils.isRandom returns true, fl1 ends in place, otherwise fl3; the next
                // two weighted pairs follow the same rule, with the first-named frame winning on
                // true.
                boolean rd = AppUtils.isRandom(fbWeights1, admoWeights3);
                if (!rd) {
                    startAnimationHideY(fl1, ADCAROUSELTIME);
                    startAnimationShowY(fl3, ADCAROUSELTIME);

                } else {
                    startAnimationHideY(fl3, ADCAROUSELTIME);
                    startAnimationShowY(fl1, ADCAROUSELTIME);
                }
            } else if (isShowFl1 == true && isShowFl4 == true) {
                Logger.i("广告概率" + fbWeights1, admoWeights4);
                boolean rd = AppUtils.isRandom(fbWeights1, admoWeights4);
                if (!rd) {
                    startAnimationHideY(fl1, ADCAROUSELTIME);
                    startAnimationShowY(fl4, ADCAROUSELTIME);
                } else {
                    startAnimationHideY(fl4, ADCAROUSELTIME);
                    startAnimationShowY(fl1, ADCAROUSELTIME);
                }
            } else if (isShowFl2 == true && isShowFl3 == true) {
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
            } else if (isShowFl3 && isShowFl4) {
                // No weighting here: fl3 always ends in place.
                startAnimationHideY(fl4, ADCAROUSELTIME);
                startAnimationShowY(fl3, ADCAROUSELTIME);
            } else if (isShowFl1) {
                fl1.setVisibility(View.VISIBLE);
            } else if (isShowFl2) {
                fl2.setVisibility(View.VISIBLE);
            } else if (isShowFl3) {
                fl3.setVisibility(View.VISIBLE);
            } else if (isShowFl4) {
                fl4.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载预加载广告
     */
    private boolean showPreNativeAd(FrameLayout fl) {
        // The container is made visible before any check, so it stays visible even when false is
        // returned.
        rl_ad.setVisibility(View.VISIBLE);
        MeAd meAd = new MeAd(MeCleanerApplication.sContext);
        // The top of HomePageActivity's shared stack is used only when the stack exists, is
        // non-empty and the network is available.
        if (HomePageActivity.nativeAdStackUtil != null && !HomePageActivity.nativeAdStackUtil.isEmpty() && AppUtils.isNetworkAvailable(getApplicationContext())) {
            // Peeked first and popped only after it has been placed, so an item of any other type
            // stays on the stack and false is returned.
            Object object = HomePageActivity.nativeAdStackUtil.peek();
            if (object != null && object instanceof com.facebook.ads.NativeAd) {
                fl.setVisibility(View.VISIBLE);
                Logger.i("加载了主页面请求的facebook原生广告");
                NativeAd facebookNative = (NativeAd) object;
                meAd.inflateFaceBookNative(facebookNative, fl, "1005", 0, 100);
                // Debug builds show a toast marking the ad as preloaded.
                if (AppUtils.isDebug(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "预加载原生", Toast.LENGTH_LONG).show();
                }
                HomePageActivity.nativeAdStackUtil.pop();//成功读取后，出栈
                return true;
            } else if (HomePageActivity.nativeAdStackUtil != null && object != null && object instanceof UnifiedNativeAd) {
                fl.setVisibility(View.VISIBLE);
                Logger.i("加载了主页面请求的admob原生广告");
                UnifiedNativeAd admobNative = (UnifiedNativeAd) object;
                meAd.populateAdmobView(admobNative, fl, "1005");
                if (AppUtils.isDebug(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "预加载原生", Toast.LENGTH_LONG).show();
                }
                HomePageActivity.nativeAdStackUtil.pop();//成功读取后，出栈
                return true;
            }
        }
        return false;
    }

    /**
     * 获取优化后内存
     */
    private String getOptimizedSize() {
        long nowTime = System.currentTimeMillis();//获取当前系统时间
        // Time of the previous clean, or -1 on the first one; the current time is stored straight
        // away, so each call measures from the call before it.
        long cleantime = (Long) SharePreferencesUtils.getParam(MeCleanerApplication.sContext, "key_fm_one", -1L);
        SharePreferencesUtils.setParam(MeCleanerApplication.sContext, "key_fm_one", nowTime);
        Random rand = new Random();
        int cleansize;
        // A gap of 15 minutes or more gives a random 200 to 399, a shorter one 20 to 49. First
        // run: now minus -1 exceeds 900000, giving 200–399; a run five minutes later (300000 ms)
        // gives 20–49.
        if ((nowTime - cleantime) >= 900000L) {//大于15分钟
            cleansize = rand.nextInt(200) + 200;
        } else {
            cleansize = rand.nextInt(30) + 20;
        }
        return cleansize + "";
    }
}
