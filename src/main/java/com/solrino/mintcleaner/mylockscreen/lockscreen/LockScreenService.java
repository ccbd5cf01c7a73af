/*
 * Long-running started service that registers one LockScreenBroadCast for screen on, screen off
 * and user-present broadcasts for as long as it lives. Screen on and off broadcasts reach only
 * receivers registered in code, which is why a service hosts the receiver. START_STICKY asks the
 * system to recreate the service after it is killed, and onDestroy starts it again.
 */
package com.solrino.mintcleaner.mylockscreen.lockscreen;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class LockScreenService extends Service {

    private static final String TAG = "LockScreenService";

    private LockScreenBroadCast lockScreenBroadCast;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is used only in started form.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("app--","onCreate(LockScreenService.java:27)-->>onCreate");
        lockScreenBroadCast = new LockScreenBroadCast();
        // 注册广播
        //创建广播
        IntentFilter screenFilter = new IntentFilter();
        // 屏幕状态广播
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);

        registerReceiver(lockScreenBroadCast, screenFilter);
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i("app--","onDestroy(LockScreenService.java:45)-->>KIll");
        super.onDestroy();
        // The old receiver is released here because the restarted instance registers its own in
        // onCreate.
        unregisterReceiver(lockScreenBroadCast);
        startService(new Intent(this, LockScreenService.class));
    }

}
