/*
 * Rows pair an app's icon and name with one text button whose label comes from isAdd at bind time.
 * A click maps the row's adapter position to a data index by subtracting header rows. The listener
 * receives that index while the item is still in getData(), so it can read the item before the
 * adapter drops it. setListener has to be called before any button is tapped, because the click
 * path calls mListener without a check.
 */
package com.selrorix.app.booster.security.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.bean.child.MemoryCleanItem;

import java.util.List;

/**
 * 忽略名单列表：忽略名单页每行是"移除"，添加页每行是"添加"。
 * 点击按钮先把数据位置交给 IgnoreListener，再把这一行从列表中删掉。
 */
public class SettingIgnoreAdapter extends BaseQuickAdapter<MemoryCleanItem, BaseViewHolder> {

    /**
     * Read only inside convert, so a change reaches rows that are bound afterwards, or all rows
     * once the list is refreshed.
     */
    private boolean isAdd;
    private IgnoreListener mListener;

    public SettingIgnoreAdapter(int layoutResId, @Nullable List<MemoryCleanItem> data) {
        super(layoutResId, data);
    }

    /**
     * true：添加页（按钮是"添加"），false：忽略名单页（按钮是"移除"）
     */
    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setListener(IgnoreListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MemoryCleanItem item) {
        helper.setImageDrawable(R.id.iv_item_icon, item.getIcon());
        helper.setText(R.id.tv_item_name, item.getName());
        TextView tvBtn = helper.getView(R.id.tv_item_btn);
        tvBtn.setText(isAdd ? R.string.ignore_item_add : R.string.ignore_item_remove);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that is mid-removal or not yet laid out reports NO_POSITION, and that
                // click is dropped.
                int adapterPosition = helper.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Example: with one header view, adapter position 3 becomes data index 2, and that
                // is the index the listener receives.
                int position = adapterPosition - getHeaderLayoutCount();
                mListener.addIgnore(position);
                // The backing list is shrunk first and the adapter position, header included, is
                // then passed to notifyItemRemoved, so the count the RecyclerView sees matches the
                // removal animation.
                getData().remove(position);
                notifyItemRemoved(adapterPosition);
            }
        });
    }

    public interface IgnoreListener {
        /**
         * @param position 数据位置（不含头部）
         */
        void addIgnore(int position);
    }
}
