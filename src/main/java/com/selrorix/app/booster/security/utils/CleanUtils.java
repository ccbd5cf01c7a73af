/*
 * Kills background processes of running apps on an RxJava io thread and logs the outcome on the
 * main thread. cleanMemory gets package names from getRunningPackageNames, which strips process
 * suffixes and drops duplicates through addPackageName. It then skips this app and every key of
 * the saved "ignore_list" map, and kills each remaining package. Each run's observer goes into one
 * shared CompositeDisposable, so cancel stops any run still in its loop. New runs can still start
 * after cancel, because clear, unlike dispose, leaves the container usable.
 */
package com.selrorix.app.booster.security.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.selrorix.app.booster.security.bean.event.OneKeyEventBean;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 一键加速：在子线程里结束后台运行的进程，本应用和忽略列表("ignore_list")里的应用除外
 */
public class CleanUtils {

    private Context mContext;
    /**
     * Holds the observer of every cleanMemory call until cancel disposes and removes them all.
     */
    private CompositeDisposable mCompositeDisposable;

    public CleanUtils(Context context) {
        mContext = context;
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Starts one asynchronous clean and returns at once; calling it again while a run is active
     * starts a second, independent run, and both are tracked in mCompositeDisposable.
     */
    public void cleanMemory() {
        Observable<OneKeyEventBean> observable = Observable.create(new ObservableOnSubscribe<OneKeyEventBean>() {
            @Override
            public void subscribe(ObservableEmitter<OneKeyEventBean> e) {
                ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                List<String> allPackageNames = getRunningPackageNames(activityManager);
                // Only the keys matter here and the stored Long values are ignored; an unset or
                // unreadable entry yields an empty map, so only this app is skipped.
                Set<String> ignorePackages = SharePreferencesUtils.getHashMapData(mContext, "ignore_list").keySet();
                // Collects just the packages actually passed to killBackgroundProcesses, so the
                // logged counts compare acted-on packages with all running ones.
                List<String> runningPackageNames = new ArrayList<>();
                for (String packageName : allPackageNames) {
                    // Checked before each kill so cancel() ends the loop early; returning without
                    // onNext or onComplete leaves the disposed observer silent.
                    if (e.isDisposed()) {
                        return;
                    }
                    // 本应用和忽略列表里的应用不清理
                    if (packageName.equals(mContext.getPackageName()) || ignorePackages.contains(packageName)) {
                        continue;
                    }
                    // killBackgroundProcesses returns nothing, so a package is recorded as
                    // accelerated once the call is made, whatever the system actually ends.
                    activityManager.killBackgroundProcesses(packageName);
                    runningPackageNames.add(packageName);
                }
                // 只结束进程，不删除文件
                e.onNext(new OneKeyEventBean(runningPackageNames, allPackageNames, new ArrayList<File>()));
                e.onComplete();
            }
        });
        // Its callbacks only log; for example, 12 running packages with 3 being this app or
        // ignored log 12 running and 9 accelerated.
        DisposableObserver<OneKeyEventBean> observer = new DisposableObserver<OneKeyEventBean>() {
            @Override
            public void onNext(OneKeyEventBean bean) {
                Logger.i("一键加速：运行中的应用" + bean.getAllPackageNames().size() + "个，已加速"
                        + bean.getRunningPackageNames().size() + "个：" + bean.getRunningPackageNames());
            }

            @Override
            public void onError(Throwable e) {
                Logger.i("一键加速出错：" + e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.i("一键加速结束");
            }
        };
        // subscribeOn moves the process query and the kills off the caller's thread, and observeOn
        // brings the logging callbacks back to the main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        // Added after subscribe so cancel can reach it; a finished observer stays in the container
        // until cancel clears it.
        mCompositeDisposable.add(observer);
    }

    /**
     * Disposes every observer started so far; a run inside its loop stops at the next isDisposed
     * check, and its result is never delivered.
     */
    public void cancel() {
        mCompositeDisposable.clear();
    }

    /**
     * 收集正在运行的应用包名(去掉":xxx"进程后缀，去重)：7.0以上从正在运行的服务和进程里取，
     * 以下用 AndroidProcesses 读取
     */
    private List<String> getRunningPackageNames(ActivityManager activityManager) {
        // Order follows discovery: service processes first, then app processes, and each package
        // appears once.
        List<String> packageNames = new ArrayList<>();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Integer.MAX_VALUE asks for every running service rather than a capped number.
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo info : services) {
                    addPackageName(packageNames, info.process);
                }
            }
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    addPackageName(packageNames, info.processName);
                }
            }
        } else {
            // Below API 24 the AndroidProcesses library supplies the list, and its package names
            // go through the same filter.
            List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
            for (AndroidAppProcess process : processes) {
                addPackageName(packageNames, process.getPackageName());
            }
        }
        return packageNames;
    }

    /**
     * Adds the package part of a process name unless it is null, "system" or already listed;
     * "pkg:remote" and "pkg" together add a single "pkg".
     */
    private void addPackageName(List<String> packageNames, String processName) {
        if (processName == null) {
            return;
        }
        // Cuts at the first colon, so "a.b:push:x" gives "a.b"; a name without a colon is used
        // whole.
        String packageName = processName.contains(":") ? processName.substring(0, processName.indexOf(":")) : processName;
        // 过滤系统进程
        if (!packageName.equals("system") && !packageNames.contains(packageName)) {
            packageNames.add(packageName);
        }
    }
}
