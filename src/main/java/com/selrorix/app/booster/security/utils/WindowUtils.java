/*
 * Shows one full-screen overlay view through the application's WindowManager and removes it on
 * request or on the back key. The static fields isShown, mView and mWindowManager hold the shared
 * state. showPopupWindow sets them, and hidePopupWindow clears them, whether called directly or
 * from the key listener that setUpView installs. A second show is therefore ignored until the
 * first one is hidden.
 */
package com.selrorix.app.booster.security.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.orhanobut.logger.Logger;

/**
 * 自动清理结果的悬浮窗，同一时间只挂一个，状态单独保存，不影响锁屏和悬浮球的窗口
 */
public class WindowUtils {

    /**
     * The lint warning is suppressed because the reference is cleared whenever the window is
     * hidden or adding it fails.
     */
    @SuppressLint("StaticFieldLeak")
    private static View mView = null;
    private static WindowManager mWindowManager = null;
    private static boolean isShown = false;

    public static void showPopupWindow(Context context, View view) {
        if (isShown) {
            Logger.i("WindowUtils: 已经显示了");
            return;
        }
        // Set before adding and rolled back in the catch, so a failed add does not block the next
        // attempt.
        isShown = true;
        // Taken from the application context, so the stored WindowManager is not tied to the
        // caller's context.
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mView = setUpView(view);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The window type depends on the API level: TYPE_APPLICATION_OVERLAY from 26, TYPE_PHONE
        // on 25, TYPE_TOAST below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // Without FLAG_NOT_FOCUSABLE the window can take focus, which the back-key listener needs
        // in order to receive key events.
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        try {
            mWindowManager.addView(mView, params);
            Logger.i("WindowUtils: 显示悬浮窗");
        } catch (Exception e) {
            Logger.i("WindowUtils: 显示悬浮窗失败 " + e.getMessage());
            isShown = false;
            mView = null;
        }
    }

    public static void hidePopupWindow() {
        // Guarded so that repeated calls do nothing, including a back key press after the window
        // was already hidden by hand.
        if (isShown && mView != null) {
            Logger.i("WindowUtils: 隐藏悬浮窗");
            mWindowManager.removeView(mView);
            isShown = false;
            mView = null;
        }
    }

    /**
     * Installs the back-key listener on the given view and returns that same view.
     */
    private static View setUpView(View view) {
        //返回键关闭
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hidePopupWindow();
                    return true;
                }
                return false;
            }
        });
        return view;
    }
}
