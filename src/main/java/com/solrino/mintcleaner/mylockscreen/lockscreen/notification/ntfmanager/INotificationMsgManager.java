/*
 * Declares storage for lock-screen notification beans in three concurrent structures: one keyed by
 * id, one grouping lists by package name, and one display list. The add and remove methods are
 * declared to return the affected collection. The getters expose the concurrent types directly, so
 * callers can read them from several threads.
 */
package com.solrino.mintcleaner.mylockscreen.lockscreen.notification.ntfmanager;

import com.solrino.mintcleaner.mylockscreen.lockscreen.notification.bean.NotificationMsgBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 锁屏通知的存储：按 id、按包名和显示列表
 */
public interface INotificationMsgManager {

    ConcurrentHashMap<String, NotificationMsgBean> addMapIdNftMsg(String id, NotificationMsgBean msgBean);

    ConcurrentHashMap<String, NotificationMsgBean> removeMapIdNftMsgById(String id);

    Map<String, CopyOnWriteArrayList<NotificationMsgBean>> addMapPkgNtfMsg(String packageName, NotificationMsgBean msgBean);

    Map<String, CopyOnWriteArrayList<NotificationMsgBean>> removeMapPkgNtfMsg(String packageName);

    CopyOnWriteArrayList<NotificationMsgBean> addListNotificationMsg(NotificationMsgBean notificationMsgBean);

    void refreshNotifications();

    int getMapIdNtfMsgSize();

    int getMapPkgNtfMsgSize();

    ConcurrentHashMap<String, NotificationMsgBean> getMapIdNtfMsg();

    ConcurrentHashMap<String, CopyOnWriteArrayList<NotificationMsgBean>> getMapPkgNtfMsg();

    CopyOnWriteArrayList<NotificationMsgBean> getListNotificationMsg();

    void removeAll();
}
