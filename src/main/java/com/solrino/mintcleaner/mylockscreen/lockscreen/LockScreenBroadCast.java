/*
 * Watches screen on, screen off and unlock broadcasts; only screen off does any work. On screen
 * off, when the lock switch in LockScreenPresenter is on, it disables the system keyguard. Then,
 * unless the keyguard is both locked and secure, it builds a LockScreenView and asks it to load an
 * ad. When the switch is off it re-enables the keyguard. The KeyguardLock is kept in a field, so
 * one receiver instance disables and later re-enables through the same object.
 */
package com.solrino.mintcleaner.mylockscreen.lockscreen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.solrino.mintcleaner.mylockscreen.lockscreen.view.LockScreenView;

public class LockScreenBroadCast extends BroadcastReceiver {


    private static final String TAG = "LockScreenBroadCast";

    private static final String LOCKTAG = "LOCK";
    private KeyguardManager keyguardManager;
    /**
     * Created once per receiver instance and reused, because reenableKeyguard only undoes a
     * disable made through this same lock object.
     */
    private KeyguardManager.KeyguardLock keyguardLock;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (Intent.ACTION_SCREEN_ON.equals(action)) {//亮屏
            Log.i("app--","onReceive(LockScreenBroadCast.java:27)-->>亮屏");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { //暗屏
            Log.i("app--","onReceive(LockScreenBroadCast.java:29)-->>灭屏");
            // Looked up again on every screen off; the null check below guards a missing service.
            keyguardManager= (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            // The null check keeps later screen-off events from creating a second lock, which
            // would not undo a disable made through the first.
            if (keyguardManager != null && keyguardLock == null) {
                keyguardLock = keyguardManager.newKeyguardLock(LOCKTAG);
            }

            // The switch is a static field in the presenter singleton, so a change takes effect at
            // the next screen off, not at once.
            if(LockScreenPresenter.getInstance().isLockSwitch()){
                //屏蔽系统锁屏
                if (keyguardLock != null) {
                    keyguardLock.disableKeyguard();
                }

                //加密
                boolean isSecureLocked = true;
                // Below API 16, isSecureLocked stays true and the custom lock view is never shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Example: with no PIN or pattern, isKeyguardSecure is false, so the custom
                    // view is shown; with a PIN set and the keyguard locked, both checks are true
                    // and the custom view is skipped.
                    if (keyguardManager.isKeyguardLocked() && keyguardManager.isKeyguardSecure()) {
                        isSecureLocked = true;
                    } else {
                        isSecureLocked = false;
                    }
                }

                if (!isSecureLocked) {
                    // A new view is built on every qualifying screen off.
                    LockScreenView lockScreenView=new LockScreenView(context);
                    lockScreenView.initView();
                    lockScreenView.setLoadAd();
                }

            }else {
                //取消移除锁
                if (keyguardLock != null) {
                    // Runs on every screen off while the switch is off, which restores the system
                    // lock after an earlier disable.
                    keyguardLock.reenableKeyguard();
                }
            }



        } else if (Intent.ACTION_USER_PRESENT.equals(action)) { //解锁
            Log.i("app--","onReceive(LockScreenBroadCast.java:47)-->>解锁");
        }

    }
}
