/*
 * Listens for posted and removed system notifications and, while LockScreenPresenter's
 * lock-notification switch is on, turns them into NotificationMsgBean entries for the lock screen.
 * On creation it waits one second, clears the shared NotificationMsgManager and reloads every
 * active notification. Later posts go through the same addSingleNotification path, which fills a
 * bean with app label, app icon, notification text and large icon. It then passes on only beans
 * with an icon, a non-blank title and a package other than "android". Removals are matched by key
 * against the manager's flat list.
 */
package com.solrino.mintcleaner.mylockscreen.lockscreen.notification.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.solrino.mintcleaner.mylockscreen.lockscreen.LockScreenPresenter;
import com.solrino.mintcleaner.mylockscreen.lockscreen.notification.bean.NotificationMsgBean;
import com.solrino.mintcleaner.mylockscreen.lockscreen.notification.ntfmanager.NotificationMsgManager;
import com.solrino.mintcleaner.mylockscreen.lockscreen.utils.LockUtils;

import java.util.concurrent.CopyOnWriteArrayList;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MeNotificationListenerService extends NotificationListenerService {

    @Override
    public void onCreate() {
        super.onCreate();
        // The switch is read only here; if it is off at creation, the initial load is skipped and
        // nothing in this class runs it later.
        if(LockScreenPresenter.getInstance().isLockNotificationSwitch()) {
            // Handler() binds to the calling thread's looper, here the service's main thread, so
            // the Runnable runs there after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing first stops a re-created service from stacking a second copy of
                    // each active notification on top of the old entries.
                    NotificationMsgManager.getInstance().removeAll();
                    MeNotificationListenerService.this.addNotifications();
                }
            }, 1000);
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Log.i("app--", "onNotificationPosted(MeNotificationListenerService.java:49)-->>新来通知ID"+sbn.getId()+"线程："+Thread.currentThread().getName());
        // Posts that arrive while the switch is off are dropped, not queued.
        if (LockScreenPresenter.getInstance().isLockNotificationSwitch()) {
            addSingleNotification(sbn);
        }
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (LockScreenPresenter.getInstance().isLockNotificationSwitch()) {
            CopyOnWriteArrayList<NotificationMsgBean> listNotificationMsg = NotificationMsgManager.getInstance().getListNotificationMsg();
            if (listNotificationMsg != null && listNotificationMsg.size() > 0) {
                for (NotificationMsgBean bean : listNotificationMsg) {
                    // Matched by key: every callback brings a new StatusBarNotification copy.
                    // Removing while looping works because the CopyOnWriteArrayList iterator walks
                    // a snapshot.
                    if (bean != null && bean.getStatusBarNotification().getKey().equals(sbn.getKey())) {
                        NotificationMsgManager.getInstance().getListNotificationMsg().remove(bean);
                    }
                }
            }
        }
        Log.i("app--", "onNotificationRemoved(MeNotificationListenerService.java:56)-->>删除通知id"+sbn.getId());
        super.onNotificationRemoved(sbn);
    }

    /**
     * A null or empty array adds nothing. A SecurityException from getActiveNotifications is
     * logged, and the pass ends with no entries added.
     */
    private void addNotifications() {
        try {
        StatusBarNotification[] statusBarNotifications = getActiveNotifications();
        Log.i("app--", "run(MeNotificationListenerService.java:37)-->>创建通知服务时通知数量："+(statusBarNotifications == null ? 0 : statusBarNotifications.length));

            if (statusBarNotifications != null && statusBarNotifications.length > 0) {
                for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                    addSingleNotification(statusBarNotification);
                }
            }
        }catch (SecurityException e) {
            e.printStackTrace();
            Log.i("app--", "addNotifications(MeNotificationListenerService.java:66)-->>" + e);
        }
    }

    /**
     * Builds one bean from a StatusBarNotification; a field that can't be read is left unset
     * instead of failing the whole notification.
     */
    private void addSingleNotification(StatusBarNotification statusBarNotification) {
        NotificationMsgBean notificationMsgBean = new NotificationMsgBean();
        notificationMsgBean.setStatusBarNotification(statusBarNotification);
        PackageManager pm = this.getPackageManager();
        ApplicationInfo ai = null;// 指定包的应用程序信息
        try {
            // If the package isn't installed, NameNotFoundException skips the label and icon, so
            // the icon is never set for this bean.
            ai = pm.getApplicationInfo(statusBarNotification.getPackageName(), 0);
            String appName  =  ai.loadLabel(pm).toString();
            Drawable msgIcon = ai.loadIcon(pm); //获取app图标
            notificationMsgBean.setAppName(appName);
            notificationMsgBean.setMsgIcon(msgIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Notification notification = statusBarNotification.getNotification();
        if(notification !=null) {
            notificationMsgBean.setNotification(notification);
            PendingIntent msgPendingIntent = notification.contentIntent;
            notificationMsgBean.setMsgPendingIntent(msgPendingIntent);
            // Extras are read only above API 18, so on API 18 the title, texts and large icon are
            // never set.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Bundle extras = notification.extras;
                // The title may be styled text, not a String.
                CharSequence msgTitle = extras.getCharSequence(Notification.EXTRA_TITLE);
                CharSequence msgTextString = extras.getCharSequence(Notification.EXTRA_TEXT);
                CharSequence msgSubText = extras.getCharSequence(Notification.EXTRA_SUB_TEXT);
                Parcelable largeIcon = extras.getParcelable(Notification.EXTRA_LARGE_ICON);
                // From Android 6.0 the large icon comes as an Icon, whose drawable holds the bitmap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && largeIcon instanceof Icon) {
                    Drawable iconDrawable = ((Icon) largeIcon).loadDrawable(this);
                    // An icon whose drawable is not a BitmapDrawable, such as a vector, gives a
                    // null large icon.
                    largeIcon = iconDrawable instanceof BitmapDrawable ? ((BitmapDrawable) iconDrawable).getBitmap() : null;
                }
                Bitmap msgLargeIcon = (Bitmap) largeIcon;
                // A missing title stays null so the check below can reject it, while missing text
                // and sub-text become empty strings.
                notificationMsgBean.setMsgTitle(msgTitle == null ? null : msgTitle.toString());
                notificationMsgBean.setMsgText(msgTextString == null ? "" : msgTextString.toString());
                notificationMsgBean.setMsgSubText(msgSubText == null ? "" :msgSubText.toString());
                notificationMsgBean.setMsgLargeIcon(msgLargeIcon);
            }
        }
        // The id is the post time in milliseconds cast to int, which keeps only the low 32 bits.
        // It can be negative, and it is not taken from sbn.getId().
        int id = (int) statusBarNotification.getPostTime();
        // Formatted as MM/dd HH:mm in the default time zone; a post time of 0 or less gives an
        // empty string.
        String msgTime = LockUtils.getSdf(statusBarNotification.getPostTime(), LockUtils.SDF_1);
        String pkgNmae = statusBarNotification.getPackageName();
        notificationMsgBean.setPkgNmae(pkgNmae);
        notificationMsgBean.setId(id);
        notificationMsgBean.setMsgTime(msgTime);
        // For example, a notification from package "android" (any case) is dropped even with an
        // icon and a title, and one from another app is dropped if its title is only spaces, since
        // the trimmed title is empty.
        if(notificationMsgBean.getMsgIcon() != null && notificationMsgBean.getMsgTitle() !=null && !notificationMsgBean.getMsgTitle().trim().isEmpty()&& !notificationMsgBean.getPkgNmae().equalsIgnoreCase("android")) {
            Log.i("app--", "addSingleNotification(MeNotificationListenerService.java:141)-->>添加通知ID"+notificationMsgBean.getId());
            // Beans that pass go only to addListNotificationMsg; the id and package maps are not
            // filled from here.
            NotificationMsgManager.getInstance().addListNotificationMsg(notificationMsgBean);
        }

    }

    @Override
    public void onDestroy() {
        Log.i("app--", "onDestroy(MeNotificationListenerService.java:128)-->>通知服务销毁");
        super.onDestroy();
    }


}
