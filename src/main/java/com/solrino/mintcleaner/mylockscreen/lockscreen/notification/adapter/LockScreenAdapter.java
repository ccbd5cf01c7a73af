/*
 * Binds each NotificationMsgBean to an item_lock_notification row for the lock screen's
 * notification list, with icon, title, text and time copied into the row's views.
 */
package com.solrino.mintcleaner.mylockscreen.lockscreen.notification.adapter;

import android.support.annotation.Nullable;

import com.solrino.mintcleaner.mylockscreen.R;
import com.solrino.mintcleaner.mylockscreen.lockscreen.notification.bean.NotificationMsgBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.concurrent.CopyOnWriteArrayList;

public class LockScreenAdapter extends BaseQuickAdapter<NotificationMsgBean, BaseViewHolder> {

    /**
     * Iterators over a CopyOnWriteArrayList work on a snapshot, so adding items while the list is
     * being iterated does not throw ConcurrentModificationException.
     */
    public LockScreenAdapter( @Nullable CopyOnWriteArrayList<NotificationMsgBean> data) {
        super(R.layout.item_lock_notification, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationMsgBean item) {

        // A null item leaves the recycled row showing whatever it was last bound to.
        if(item!=null){
            helper.setImageDrawable(R.id.iv_lock_notification_icon,item.getMsgIcon());
            helper.setText(R.id.tv_lock_notification_title,item.getMsgTitle());
            helper.setText(R.id.tv_lock_notification_content,item.getMsgText());
            helper.setText(R.id.tv_lock_notification_time,item.getMsgTime());
        }

    }
}
