/*
 * Process-wide singleton that starts the background lock-screen service and holds the two static
 * on/off switches. It keeps the callbacks and the view of a lock screen that is currently shown.
 * It also routes incoming notification messages either to that live view or, when none is
 * attached, into NotificationMsgManager's shared list. Callers attach the view and callbacks while
 * a lock screen is up and clear them through Uninitialize or the reMove methods. init must run
 * before initNotification, because initNotification uses the context that init stores.
 */
package com.solrino.mintcleaner.mylockscreen.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solrino.mintcleaner.mylockscreen.lockscreen.lsinterface.ILockScreenOnListener;
import com.solrino.mintcleaner.mylockscreen.lockscreen.lsinterface.ILockScreenOnLoadAd;
import com.solrino.mintcleaner.mylockscreen.lockscreen.notification.bean.NotificationMsgBean;
import com.solrino.mintcleaner.mylockscreen.lockscreen.notification.ntfmanager.NotificationListenersEnabled;
import com.solrino.mintcleaner.mylockscreen.lockscreen.notification.ntfmanager.NotificationMsgManager;
import com.solrino.mintcleaner.mylockscreen.lockscreen.view.ILockScreenView;
import com.solrino.mintcleaner.mylockscreen.lockscreen.view.LockWindowPopUtils;

public class LockScreenPresenter {

    private ILockScreenOnListener mILockScreenOnListener;
    private ILockScreenOnLoadAd mILockScreenOnLoadAd;
    /**
     * The attached view; null means no lock screen is showing, and that decides where
     * hidePopupWindow, notifyItemInserted and notiftRemoveAll send their work.
     */
    private ILockScreenView iLockScreenView;
    private Context mContext;

    /**
     * Read by LockScreenBroadCast at each screen off; the value lives only in this process and
     * starts as true when the class loads.
     */
    private static boolean lockSwitch=true;
    private static boolean lockNotificationSwitch =true;

    private static final String TAG = "LockScreenPresenter";

    public void setILockScreenOnListener(ILockScreenOnListener ILockScreenOnListener) {
        mILockScreenOnListener = ILockScreenOnListener;
    }




    public boolean isLockNotificationSwitch() {
        return lockNotificationSwitch;
    }

    public void setLockNotificationSwitch(boolean lockNotificationSwitch) {
        LockScreenPresenter.lockNotificationSwitch = lockNotificationSwitch;
    }

    public boolean isLockSwitch() {
        return lockSwitch;
    }

    public void setLockSwitch(boolean lockSwitch) {
        LockScreenPresenter.lockSwitch = lockSwitch;
    }

    public ILockScreenOnListener getILockScreenOnListener() {
        return mILockScreenOnListener;
    }

    public ILockScreenOnLoadAd getILockScreenOnLoadAd() {
        return mILockScreenOnLoadAd;
    }

    public void setILockScreenOnLoadAd(ILockScreenOnLoadAd ILockScreenOnLoadAd) {
        mILockScreenOnLoadAd = ILockScreenOnLoadAd;
    }

    public ILockScreenView getLockScreenView() {
        return iLockScreenView;
    }

    public void setLockScreenView(ILockScreenView lockScreenView) {
        iLockScreenView = lockScreenView;
    }

    private LockScreenPresenter() {
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which gives lazy, thread-safe
     * creation without explicit locking.
     */
    private static class LazyHolder {
        private static final LockScreenPresenter INSTANCE = new LockScreenPresenter();
    }

    public static LockScreenPresenter getInstance() {
        return LazyHolder.INSTANCE;
    }


    /**
     * The context is kept for initNotification. If startService throws (for example, under the
     * platform's background start limits), the error is only logged and this still returns for
     * chaining.
     */
    public LockScreenPresenter init(Context context) {

        this.mContext = context;

        try {
            Intent startIntent = new Intent(context, LockScreenService.class);
            context.startService(startIntent);
        } catch (Exception ex) {
            Log.e(TAG, "LockScreenService start fail");
            ex.printStackTrace();
        }


        return this;
    }

    /**
     * Clears the callbacks and the view only; the switches, the stored context and the running
     * service are left as they are.
     */
    public LockScreenPresenter Uninitialize() {


        setILockScreenOnListener(null);
        setILockScreenOnLoadAd(null);
        setLockScreenView(null);
        return this;
    }

    /**
     * With no view attached, it falls back to LockWindowPopUtils to remove the window directly.
     */
    public void hidePopupWindow() {

        if (iLockScreenView != null) {
            iLockScreenView.removeView();
        } else {
            LockWindowPopUtils.hidePopupWindow();
        }
    }

    public LockScreenPresenter reMoveLockScreenListener() {
        mILockScreenOnListener = null;
        return this;
    }

    public LockScreenPresenter reMoveLockScreenLoadAdListener() {
        mILockScreenOnLoadAd = null;
        return this;
    }


    public LockScreenPresenter initNotification() {
        NotificationListenersEnabled.MeNotification(mContext);
        return this;
    }


    /**
     * Example: if messages A and then B arrive with no view attached, each is inserted at index 0,
     * so the manager's list holds B before A, newest first.
     */
    public void notifyItemInserted(NotificationMsgBean bean) {
        if (iLockScreenView != null) {
            Log.i("app--","notifyItemInserted(LockScreenPresenter.java:168)-->>添加到Adapter中通知ID"+bean.getId());
            iLockScreenView.notifyItemInserted(bean);
        } else {
            NotificationMsgManager.getInstance().getListNotificationMsg().add(0, bean);
            Log.i("app--","notifyItemInserted(LockScreenPresenter.java:172)-->>添加到集合中ID"+bean.getId());
        }
    }

    /**
     * Without an attached view nothing is cleared, and the manager's list keeps its items.
     */
    public void notiftRemoveAll() {
        if (iLockScreenView != null)
            iLockScreenView.notifyRemoveAll();
    }

}
