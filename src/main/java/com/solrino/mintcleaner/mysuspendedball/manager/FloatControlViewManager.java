/*
 * Shows one full-screen overlay window that holds the control page view, and removes it again. The
 * static isShown flag stops a second show from adding another view while one is up.
 * hidePopupWindow is the only way back to the hidden state, whether a caller invokes it or the
 * back key does. The WindowManager and view from the last show are kept so that hide removes that
 * same view.
 */
package com.solrino.mintcleaner.mysuspendedball.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

public class FloatControlViewManager {
    @SuppressLint("StaticFieldLeak")
    private static View mView = null;
    private static WindowManager mWindowManager = null;
    private static Boolean isShown = false;

    public static void showPopupWindow(final Context context, View view) {
        if (isShown) {
            return;
        }
        isShown = true;
        // 获取应用的Context
        mWindowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        mView = setUpView(view);

        // A TYPE_TOAST window, translucent and matching the screen in both directions, laid out in
        // screen coordinates with its orientation set to ignore the sensor.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM ; //界面特征
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
        params.alpha=1.0f;
        try {
            mWindowManager.addView(mView, params);
        } catch (Exception e) {
            // Not shown: a later call tries again and hide has nothing to remove.
            isShown = false;
            return;
        }
    }

    public static void hidePopupWindow() {
        // Removes the view only after a successful show; a second call finds isShown false and
        // does nothing.
        if (isShown && (null != mView)) {
            mWindowManager.removeView(mView);
            isShown = false;
        }
    }

    /**
     * Attaches a key listener so the back key closes the overlay; other keys return false and pass
     * on.
     */
    private static View setUpView(View view) {
        // 控制关闭popupwindow
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        hidePopupWindow();
                        return true;
                }
                return false;
            }

        });
        return view;
    }

}
