package com.solrino.mintcleaner.mysuspendedball.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.solrino.mintcleaner.mysuspendedball.FloatWindowPresenter;
import com.solrino.mintcleaner.mysuspendedball.manager.FloatWindowManager;

/**
 * Keeps the small ball in step with the floating-ball switch: shows it while the switch is on,
 * refreshes its memory percent, and removes it once the switch is off.
 */
public class MeFloatWindowService extends Service {

    /**
     * 刷新间隔
     */
    private static final long REFRESH_INTERVAL = 1000;

    // Window changes must run on the main thread.
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mRefreshTask = new Runnable() {
        @Override
        public void run() {
            refreshFloatWindow();
            mHandler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("app--", "onStartCommand(MeFloatWindowService.java:44)-->>悬浮球服务启动");
        // A repeated start restarts the refresh instead of adding a second one.
        mHandler.removeCallbacks(mRefreshTask);
        mHandler.post(mRefreshTask);
        return START_STICKY;
    }

    private void refreshFloatWindow() {
        FloatWindowPresenter presenter = FloatWindowPresenter.getInstance();
        if (presenter.isFloatWindowsSwitch()) {
            if (!presenter.isFloatWindowShowing()) {
                // startFloatWindow checks the switch and the Android version itself.
                presenter.startFloatWindow(getApplicationContext());
            } else {
                FloatWindowManager.updateUsedPercent(getApplicationContext());
            }
        } else if (presenter.isFloatWindowShowing()) {
            //开关关闭，移除悬浮球
            presenter.stopFloatWindow(getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        Log.i("app--", "onDestroy(MeFloatWindowService.java:68)-->>悬浮球服务销毁");
        mHandler.removeCallbacks(mRefreshTask);
        FloatWindowManager.removeSmallWindow(getApplicationContext());
        super.onDestroy();
    }
}
