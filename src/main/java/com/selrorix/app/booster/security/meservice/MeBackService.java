/*
 * A started service that returns no binder, so it can be started but not bound. Its one-time setup
 * runs in onCreate, so repeated start requests only reach onStartCommand and never run the init
 * again.
 */
package com.selrorix.app.booster.security.meservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.orhanobut.logger.Logger;
import com.solrino.mintcleaner.mylockscreen.lockscreen.LockScreenPresenter;

/**
 * 常驻后台服务：启动锁屏（LockScreenService）和通知监听。
 * 锁屏的回调由 HomePageActivity.onResume 注册。
 */
public class MeBackService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("MeBackService onCreate");
        // The application context is passed rather than the service, so the presenter does not
        // hold on to this service instance.
        LockScreenPresenter.getInstance().init(getApplicationContext()).initNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 被杀后由系统重建
        return START_STICKY;
    }
}
