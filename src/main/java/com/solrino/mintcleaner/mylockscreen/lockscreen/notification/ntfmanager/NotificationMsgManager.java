/*
 * Keeps one process-wide store of lock-screen notification beans in three concurrent collections:
 * a map from id to bean, a map from package name to that package's beans, and a flat list. Adding
 * by id also files the bean under its package, while removal by id or by package each changes only
 * its own map. The getters hand out the live collections, so callers read and change the same
 * shared state. removeAll empties all three and then tells LockScreenPresenter to clear its side.
 */
package com.solrino.mintcleaner.mylockscreen.lockscreen.notification.ntfmanager;

import android.annotation.SuppressLint;
import android.util.Log;

import com.solrino.mintcleaner.mylockscreen.lockscreen.LockScreenPresenter;
import com.solrino.mintcleaner.mylockscreen.lockscreen.notification.bean.NotificationMsgBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotificationMsgManager implements INotificationMsgManager {
    /**
     * Keyed by the caller's id string; adding a repeated id replaces the earlier bean here.
     */
    private ConcurrentHashMap<String, NotificationMsgBean> mapIdNotificationMsg;
    /**
     * Each package maps to its beans in arrival order; a bean is appended on every add, so adding
     * the same bean twice leaves two entries in the list.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<NotificationMsgBean>> mapPkgNotificationMsg;
    private CopyOnWriteArrayList<NotificationMsgBean> listNotificationMsg;

    private NotificationMsgManager() {
        mapIdNotificationMsg = new ConcurrentHashMap<>();
        mapPkgNotificationMsg = new ConcurrentHashMap<>();
        listNotificationMsg = new CopyOnWriteArrayList<>();
    }

    /**
     * Holder idiom: the JVM creates INSTENCE once, on the first getInstance call, without explicit
     * locking.
     */
    private static class LazyHolder {
        @SuppressLint("StaticFieldLeak")
        private static final NotificationMsgManager INSTENCE = new NotificationMsgManager();
    }

    public static NotificationMsgManager getInstance() {
        return LazyHolder.INSTENCE;
    }

    /**
     * Stores the bean only when the id is non-empty and the bean non-null; otherwise nothing
     * changes and the map is returned as is. A stored bean is also appended under its package, so
     * adding id "a" twice for package "p" leaves one entry for "a" but two entries in p's list.
     */
    @Override
    public ConcurrentHashMap<String, NotificationMsgBean> addMapIdNftMsg(String id, NotificationMsgBean msgBean) {
        if (id != null && !id.isEmpty() && msgBean != null) {
            mapIdNotificationMsg.put(id, msgBean);
            Log.i("app--", "addMapIdNftMsg(NotificationMsgManager.java:43)-->>添加通知ID:"+id);
            addMapPkgNtfMsg(msgBean.getPkgNmae(), msgBean);
        }
        return mapIdNotificationMsg;
    }

    /**
     * Removes the entry from the id map only; the package map is left unchanged.
     */
    @Override
    public ConcurrentHashMap<String, NotificationMsgBean> removeMapIdNftMsgById(String id) {
        if (id != null && !id.isEmpty() && mapIdNotificationMsg.containsKey(id)) {
            mapIdNotificationMsg.remove(id);
            Log.i("app--", "removeMapIdNftMsgById(NotificationMsgManager.java:54)-->>移除通知ID:"+id);
        }
        return mapIdNotificationMsg;
    }

    /**
     * A null bean or a null or empty package name is ignored.
     */
    @Override
    public Map<String, CopyOnWriteArrayList<NotificationMsgBean>> addMapPkgNtfMsg(String packageName, NotificationMsgBean msgBean) {
        if (msgBean != null && packageName != null && !packageName.isEmpty()){
            Log.i("app--", "addMapPkgNtfMsg(NotificationMsgManager.java:57)-->>添加集合包名:"+packageName);
            // The existing list is changed in place; the put stores the same list object back
            // under its key.
            if(mapPkgNotificationMsg.containsKey(packageName)){
                CopyOnWriteArrayList<NotificationMsgBean> notificationMsgBeans = mapPkgNotificationMsg.get(packageName);
                notificationMsgBeans.add(msgBean);
                mapPkgNotificationMsg.put(packageName, notificationMsgBeans);
            }else{
                CopyOnWriteArrayList<NotificationMsgBean> notificationMsgBeans = new CopyOnWriteArrayList<>();
                notificationMsgBeans.add(msgBean);
                mapPkgNotificationMsg.put(packageName, notificationMsgBeans);
            }

        }
        return mapPkgNotificationMsg;
    }

    /**
     * Drops the package's whole list at once; id-map entries for those beans remain.
     */
    @Override
    public Map<String, CopyOnWriteArrayList<NotificationMsgBean>> removeMapPkgNtfMsg(String packageName) {
        if (packageName != null && !packageName.isEmpty() && mapPkgNotificationMsg.containsKey(packageName)){
            mapPkgNotificationMsg.remove(packageName);
            Log.i("app--", "removeMapPkgNtfMsg(NotificationMsgManager.java:77)-->>删除集合包名："+packageName);
        }
        return mapPkgNotificationMsg;
    }

    /**
     * Hands the bean to LockScreenPresenter.notifyItemInserted and returns the flat list; this
     * method does not change the list itself.
     */
    @Override
    public CopyOnWriteArrayList<NotificationMsgBean> addListNotificationMsg(NotificationMsgBean notificationMsgBean) {
        LockScreenPresenter.getInstance().notifyItemInserted(notificationMsgBean);
        return listNotificationMsg;
    }

    @Override
    public void refreshNotifications() {

    }

    @Override
    public int getMapIdNtfMsgSize() {
        return mapIdNotificationMsg==null ? 0 : mapIdNotificationMsg.size();
    }

    @Override
    public int getMapPkgNtfMsgSize() {
        return mapPkgNotificationMsg==null ? 0:mapPkgNotificationMsg.size();
    }

    /**
     * Returns the live map, not a copy, so the caller's changes go straight into the shared state.
     */
    @Override
    public ConcurrentHashMap<String, NotificationMsgBean> getMapIdNtfMsg() {
        return mapIdNotificationMsg;
    }

    @Override
    public ConcurrentHashMap<String, CopyOnWriteArrayList<NotificationMsgBean>> getMapPkgNtfMsg() {
        return mapPkgNotificationMsg;
    }

    @Override
    public CopyOnWriteArrayList<NotificationMsgBean> getListNotificationMsg() {
        return listNotificationMsg;
    }

    /**
     * Clears the collections before notifying the presenter, so a presenter that reads them during
     * notiftRemoveAll sees them empty.
     */
    @Override
    public void removeAll() {
        Log.i("app--", "removeAll(NotificationMsgManager.java:123)-->>清空所有通知集合");
        mapIdNotificationMsg.clear();
        mapPkgNotificationMsg.clear();
        listNotificationMsg.clear();
        LockScreenPresenter.getInstance().notiftRemoveAll();
    }
}
