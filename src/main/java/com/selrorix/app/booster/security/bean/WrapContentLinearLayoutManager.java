/*
 * A LinearLayoutManager, vertical by default, whose layout pass logs an IndexOutOfBoundsException
 * instead of letting it crash the app.
 */
package com.selrorix.app.booster.security.bean;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.orhanobut.logger.Logger;

/**
 * 列表数据在布局过程中被改动时，RecyclerView 会抛 IndexOutOfBoundsException（Inconsistency detected），这里捕获掉
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When the exception is caught, the rest of this layout pass is skipped, and the next
            // pass starts from the adapter's current data.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.e("RecyclerView 布局时数据不一致：" + e.getMessage());
        }
    }
}
