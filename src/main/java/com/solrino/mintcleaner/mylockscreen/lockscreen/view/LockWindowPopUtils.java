/*
 * Keeps at most one view on screen as a full-screen system window, holding the window manager, the
 * view and a shown flag in static fields. showPopupWindow adds a view only while the flag is
 * false, and hidePopupWindow removes it and clears the flag. The back key reaches hidePopupWindow
 * through a key listener that setUpView attaches.
 */
package com.solrino.mintcleaner.mylockscreen.lockscreen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

public class LockWindowPopUtils {
    private static final String LOG_TAG = "LockWindowPopUtils";

    @SuppressLint("StaticFieldLeak")
    private static View mView = null;
    private static WindowManager mWindowManager = null;
    /**
     * Blocks adding a second window; cleared when the window is hidden or when addView fails.
     */
    private static Boolean isShown = false;

    public static void showPopupWindow(Context context, View view) {
        if (isShown) {
            Log.i(LOG_TAG, "return cause already shown");
            return;
        }
        isShown = true;
        Log.i(LOG_TAG, "showPopupWindow");

        // 获取WindowManager
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        view = setUpView(view);
        mView = view;
        // 创建WindowManager.LayoutParams    
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // TYPE_TOAST shows the window without an activity; FLAG_LAYOUT_IN_SCREEN and MATCH_PARENT
        // make it cover the whole screen, and FLAG_FULLSCREEN hides the status bar.
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.format = PixelFormat.TRANSLUCENT;// 透明
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 居中
        params.gravity = Gravity.CENTER;
        // NOSENSOR keeps the window from rotating with the device.
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
        params.alpha = 1;
        // An addView failure is logged and the view is not marked shown, so a later show tries
        // again and hide has nothing to remove.
        try {
            mWindowManager.addView(mView, params);
        } catch (Exception exception) {
            Log.i(LOG_TAG, "wiindowutils" + exception.getMessage());
            isShown = false;
        }
        Log.i(LOG_TAG, "add view");
    }

    /**
     * 隐藏pop
     */
    public static void hidePopupWindow() {
        Log.i(LOG_TAG, "hide " + isShown + ", " + mView);
        // mView stays set after hiding, so isShown alone decides whether a later call removes
        // anything.
        if (isShown && null != mView) {
            Log.i(LOG_TAG, "hidePopupWindow");
            mWindowManager.removeView(mView);
            isShown = false;
        }
    }

    private static View setUpView(final View view) {
        Log.i(LOG_TAG, "setUp view");

        //返回键关闭弹窗
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key is consumed; every other key returns false and passes on.
                boolean result = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        hidePopupWindow();
                        result = true;
                        break;
                    default:
                        break;
                }
                return result;
            }
        });

        return view;
    }
}
