/*
 * Shows, refreshes and removes the single overlay window that holds the ball, tracked by a static
 * view reference that is null while nothing is shown. createSmallWindow builds the layout params
 * only once and reuses them after every remove. A re-created ball therefore appears wherever
 * dragging last left that object, not back at the right edge. updateUsedPercent writes the percent
 * from getUsedPercentValue into the ball's text and does nothing while no ball is shown. Every
 * window call goes through the application context's window manager.
 */
package com.solrino.mintcleaner.mysuspendedball.manager;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrino.mintcleaner.mysuspendedball.R;
import com.solrino.mintcleaner.mysuspendedball.utils.FloatUtils;
import com.solrino.mintcleaner.mysuspendedball.view.FloatBallView;

/**
 * Holds the small ball in its own overlay window. The layout params are kept across remove and
 * create, and FloatBallView moves the window through the same object while it is dragged.
 */
public class FloatWindowManager {

    /**
     * 小悬浮球，null 表示没有显示
     */
    @SuppressLint("StaticFieldLeak")
    private static FloatBallView mSmallWindow;
    /**
     * 小悬浮球的参数，拖动和贴边都改这个对象
     */
    private static WindowManager.LayoutParams mSmallWindowParams;

    /**
     * 创建小悬浮球，初始位置在屏幕右侧中间
     */
    public static void createSmallWindow(Context context) {
        // A second call while a ball is shown adds no second window.
        if (mSmallWindow != null) {
            return;
        }
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = FloatUtils.getScreenWidth(context);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        mSmallWindow = new FloatBallView(context);
        // The params are built only on the first call; later calls keep whatever x and y a drag or
        // edge snap left in them.
        if (mSmallWindowParams == null) {
            mSmallWindowParams = new WindowManager.LayoutParams();
            // The window type depends on the API level: the overlay type from 8.0, the toast type
            // from 4.4 through 7.0, and the phone type below 4.4 and also on 7.1 (API 25), which
            // falls between N and O.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mSmallWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                // 4.4 到 7.0 的 TYPE_TOAST 窗口可以接收触摸，且不需要悬浮窗权限
                mSmallWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                mSmallWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            mSmallWindowParams.format = PixelFormat.RGBA_8888;
            // The window is neither touch-modal nor focusable, so touches outside the ball and all
            // key input go to the windows behind it.
            mSmallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // x and y are measured from the top left, as FloatBallView sets them while dragging.
            mSmallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
            mSmallWindowParams.width = FloatBallView.viewWidth;
            mSmallWindowParams.height = FloatBallView.viewHeight;
            // The ball starts flush with the right edge at mid height. For example, on a 1080 ×
            // 1920 screen with a 100 px ball, x is 980 and y is 960.
            mSmallWindowParams.x = screenWidth - FloatBallView.viewWidth;
            mSmallWindowParams.y = screenHeight / 2;
        }
        // The ball is handed the very object it is added with, so its own changes to x and y move
        // this window.
        mSmallWindow.setParams(mSmallWindowParams);
        try {
            windowManager.addView(mSmallWindow, mSmallWindowParams);
            Log.i("app--", "createSmallWindow(FloatWindowManager.java:69)-->>显示悬浮球");
        } catch (Exception e) {
            // Not attached, so the ball does not count as showing.
            Log.i("app--", "createSmallWindow(FloatWindowManager.java:72)-->>悬浮球添加失败" + e.getMessage());
            mSmallWindow = null;
        }
    }

    /**
     * 移除小悬浮球
     */
    public static void removeSmallWindow(Context context) {
        if (mSmallWindow != null) {
            // The same application-context window manager that added the view removes it.
            getWindowManager(context).removeView(mSmallWindow);
            mSmallWindow = null;
            Log.i("app--", "removeSmallWindow(FloatWindowManager.java:84)-->>移除悬浮球");
        }
    }

    /**
     * 刷新悬浮球上显示的内存占用
     */
    public static void updateUsedPercent(Context context) {
        if (mSmallWindow != null) {
            // The text view is looked up on each refresh, from the ball that is currently showing.
            TextView percentView = mSmallWindow.findViewById(R.id.floatball);
            percentView.setText(getUsedPercentValue(context) + "%");
        }
    }

    public static boolean isWindowShowing() {
        return mSmallWindow != null;
    }

    /**
     * Used memory in percent of the total, 0–100; 0 when the total is not known.
     */
    public static int getUsedPercentValue(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Guards the division below against a total of 0.
        if (memoryInfo.totalMem <= 0) {
            return 0;
        }
        // The subtraction and the multiply by 100 run in long before the division. For example,
        // 4000 total and 1000 available give 3000 × 100 / 4000 = 75. Any fraction is cut off by
        // the int division.
        return (int) ((memoryInfo.totalMem - memoryInfo.availMem) * 100 / memoryInfo.totalMem);
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
