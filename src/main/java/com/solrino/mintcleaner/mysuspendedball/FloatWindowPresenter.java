/*
 * Acts as the single entry point for the floating ball. It holds the on/off switch and the two
 * callbacks that the control page calls, and it forwards show and hide requests to
 * FloatWindowManager and FloatControlView. The switch must be set to true before startFloatWindow
 * or openFloatControlView do anything, and both methods also skip devices above Android 7.0. The
 * control page opens only while the ball window is showing. Listeners stay on the process-wide
 * instance until UninitializeListener clears them.
 */
package com.solrino.mintcleaner.mysuspendedball;

import android.content.Context;
import android.os.Build;
import android.widget.FrameLayout;

import com.solrino.mintcleaner.mysuspendedball.manager.FloatWindowManager;
import com.solrino.mintcleaner.mysuspendedball.view.FloatControlView;

public class FloatWindowPresenter {

    //清理回调接口，运用接口回调方式，开启清理
    private IFloatCleanUpListener mCleanUpListener = null;
    //广告加载接口，悬浮球广告加载
    private IFloatAdLoadListener mAdLoadListener = null;


    /**
     * Holder idiom: INSTANCE is built when getInstance first touches LazyHolder, and the JVM's
     * class initialisation makes that creation happen once, even across threads.
     */
    private static class LazyHolder {
        private static final FloatWindowPresenter INSTANCE = new FloatWindowPresenter();
    }

    private FloatWindowPresenter() {

    }

    public static FloatWindowPresenter getInstance() {
        return FloatWindowPresenter.LazyHolder.INSTANCE;
    }

    public IFloatCleanUpListener getCleanUpListener() {
        return mCleanUpListener;
    }

    public void setCleanUpListener(IFloatCleanUpListener CleanUpListener) {
        mCleanUpListener = CleanUpListener;
    }

    public IFloatAdLoadListener getAdLoadListener() {
        return mAdLoadListener;
    }

    public void setAdLoadListener(IFloatAdLoadListener AdLoadListener) {
        mAdLoadListener = AdLoadListener;
    }

    //开启悬浮球（仅 Android 7.0 及以下，且开关打开时）
    public void startFloatWindow(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            if (isFloatWindowsSwitch()) {
                FloatWindowManager.createSmallWindow(context.getApplicationContext());
            }
        }
    }
    //停止悬浮球
    public void stopFloatWindow(Context context) {
        FloatWindowManager.removeSmallWindow(context.getApplicationContext());
    }

    //打开控制页
    public void openFloatControlView(Context context) {
        // Opens only while the ball is on screen, then applies the same version and switch checks
        // as startFloatWindow.
        if (FloatWindowPresenter.getInstance().isFloatWindowShowing()) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                if (isFloatWindowsSwitch()) {
                    FloatControlView.getInstance().init(context.getApplicationContext());
                }
            }
        }
    }

    //关闭控制页
    public void closeFloatControlView() {
        FloatControlView.getInstance().removeView();
    }

    //创建真正的监听接口
    public interface IFloatCleanUpListener {
        void startCleanUp();
    }

    public interface IFloatAdLoadListener {
        void loadAdFramentLayout(FrameLayout floatAd_1, FrameLayout floatAd_2,
                                 FrameLayout floatAd_3, FrameLayout floatAd_4);
    }

    public boolean isFloatWindowShowing() {
        return FloatWindowManager.isWindowShowing();
    }

    //移除监听接口
    public FloatWindowPresenter UninitializeListener() {
        // Both callbacks are set to null so the singleton stops holding the host's objects;
        // FloatControlView then logs a line instead of calling them.
        setCleanUpListener(null);
        setAdLoadListener(null);
        return FloatWindowPresenter.LazyHolder.INSTANCE;
    }


    /**
     * Defaults to false, so nothing is shown until the host calls setFloatWindowsSwitch(true).
     */
    private boolean floatWindowsSwitch = false;

    public boolean isFloatWindowsSwitch() {
        return floatWindowsSwitch;
    }

    /**
     * Returns the same instance so calls can be chained, e.g.
     * setFloatWindowsSwitch(true).startFloatWindow(ctx).
     */
    public FloatWindowPresenter setFloatWindowsSwitch(boolean floatWindowsSwitch) {
        this.floatWindowsSwitch = floatWindowsSwitch;
        return FloatWindowPresenter.LazyHolder.INSTANCE;
    }
}
