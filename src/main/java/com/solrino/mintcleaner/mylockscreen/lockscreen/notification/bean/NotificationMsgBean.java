/*
 * Mutable holder for one notification shown on the lock screen. LockScreenAdapter reads its
 * display fields (icon, title, text and time). It also keeps the PendingIntent and the source
 * Notification and StatusBarNotification objects. The constructors differ only in whether the id
 * is set; fields not passed in stay null, and id stays 0.
 */
package com.solrino.mintcleaner.mylockscreen.lockscreen.notification.bean;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;

public class NotificationMsgBean {


    /**
     * Stays 0 with the no-argument or four-argument constructor, so several beans can share id 0
     * unless setId is called; in LockScreenPresenter it appears only in log lines.
     */
    private int id;
    private String appName;
    /**
     * Passed straight to the row's ImageView by the adapter; a null icon shows an empty image.
     */
    private Drawable msgIcon;
    private String pkgNmae;
    private String msgTitle;
    private String msgText;
    /**
     * Kept as a preformatted string that the adapter prints as it is; nothing here parses or
     * orders by it.
     */
    private String msgTime;
    private String msgSubText;
    /**
     * Stored as given; nothing in this class sends it.
     */
    private PendingIntent msgPendingIntent;
    private Bitmap msgLargeIcon;
    /**
     * The setters store these references as given, so later changes to the underlying objects show
     * through the bean.
     */
    private Notification mNotification;
    private StatusBarNotification mStatusBarNotification;

    public StatusBarNotification getStatusBarNotification() {
        return mStatusBarNotification;
    }

    public void setStatusBarNotification(StatusBarNotification statusBarNotification) {
        mStatusBarNotification = statusBarNotification;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public void setNotification(Notification notification) {
        mNotification = notification;
    }

    public Bitmap getMsgLargeIcon() {
        return msgLargeIcon;
    }

    public void setMsgLargeIcon(Bitmap msgLargeIcon) {
        this.msgLargeIcon = msgLargeIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }


    public String getMsgSubText() {
        return msgSubText;
    }

    public void setMsgSubText(String msgSubText) {
        this.msgSubText = msgSubText;
    }

    public NotificationMsgBean() {
    }

    /**
     * Leaves id at 0, and the app name, icon, package, subtext, large icon and source notification
     * objects null.
     */
    public NotificationMsgBean(String msgTitle, String msgText, String msgTime, PendingIntent msgPendingIntent) {
        this.msgTitle = msgTitle;
        this.msgText = msgText;
        this.msgTime = msgTime;
        this.msgPendingIntent = msgPendingIntent;
    }

    public NotificationMsgBean(int id, String msgTitle, String msgText, String msgTime, PendingIntent msgPendingIntent) {
        this.id = id;
        this.msgTitle = msgTitle;
        this.msgText = msgText;
        this.msgTime = msgTime;
        this.msgPendingIntent = msgPendingIntent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Drawable getMsgIcon() {
        return msgIcon;
    }

    public void setMsgIcon(Drawable msgIcon) {
        this.msgIcon = msgIcon;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public PendingIntent getMsgPendingIntent() {
        return msgPendingIntent;
    }

    public void setMsgPendingIntent(PendingIntent msgPendingIntent) {
        this.msgPendingIntent = msgPendingIntent;
    }

    public String getPkgNmae() {
        return pkgNmae;
    }

    public void setPkgNmae(String pkgNmae) {
        this.pkgNmae = pkgNmae;
    }
}
