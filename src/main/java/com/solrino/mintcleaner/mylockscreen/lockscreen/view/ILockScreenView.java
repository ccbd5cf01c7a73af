package com.solrino.mintcleaner.mylockscreen.lockscreen.view;

import android.widget.RelativeLayout;

import com.solrino.mintcleaner.mylockscreen.lockscreen.notification.bean.NotificationMsgBean;

/**
 * The shown lock screen as LockScreenPresenter sees it.
 */
public interface ILockScreenView {

    //关闭锁屏
    void removeView();

    //新通知插入列表顶部
    void notifyItemInserted(NotificationMsgBean bean);

    //清空列表
    void notifyRemoveAll();

    RelativeLayout getLockScreenBackground();
}
