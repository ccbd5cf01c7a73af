/*
 * Runs once at process start. It stores the application context in sContext, installs the Android
 * log adapter and initialises the Facebook SDK. sContext is null until onCreate has run.
 * getHandler creates one main-looper Handler on its first call and returns the same one
 * afterwards.
 */
package com.selrorix.app.booster.security.global;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * 应用入口：全局 Context、主线程 Handler、日志和广告 SDK 的初始化
 */
public class MeCleanerApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    public static Context sContext;
    private static Handler sHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        // Added before any Logger call in this method so that those calls have an adapter to print
        // through.
        Logger.addLogAdapter(new AndroidLogAdapter());
        FacebookSdk.sdkInitialize(sContext);
        Logger.i("MeCleanerApplication onCreate");
    }

    public static Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }
}
