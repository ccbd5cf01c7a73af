/*
 * Rows show the install date formatted from item.getTime() and the size converted from
 * item.getCacheSize(). isSizeSort decides which of those two texts gets the accent colour. Taps on
 * the check box write into the item's check flag, so the data list, not the views, holds the
 * selection. Taps on uninstall pass the header-adjusted data index and the item to the
 * UnInstallClick listener, which must be set before any tap.
 */
package com.selrorix.app.booster.security.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.bean.child.MemoryCleanItem;
import com.selrorix.app.booster.security.ui.fragment.SoftManageFragment;
import com.selrorix.app.booster.security.utils.TimeUtils;
import com.selrorix.app.booster.security.utils.UnitConverter;

import java.util.List;

/**
 * 应用管理列表：图标、名称、安装日期、大小、勾选框和卸载按钮。
 * 按大小排序的页面突出显示大小，按日期排序的页面突出显示日期。
 */
public class SoftManagerAdapter extends BaseQuickAdapter<MemoryCleanItem, BaseViewHolder> {

    private SoftManageFragment.UnInstallClick mListener;
    /**
     * Defaults to false, so the date is highlighted until setSizeSort(true) is called and the rows
     * are bound again.
     */
    private boolean isSizeSort;

    public SoftManagerAdapter(int layoutResId, @Nullable List<MemoryCleanItem> data) {
        super(layoutResId, data);
    }

    public void setListener(SoftManageFragment.UnInstallClick listener) {
        mListener = listener;
    }

    public void setSizeSort(boolean sizeSort) {
        isSizeSort = sizeSort;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MemoryCleanItem item) {
        helper.setImageDrawable(R.id.iv_item_icon, item.getIcon());
        helper.setText(R.id.tv_item_name, item.getName());
        // The long timestamp is turned into a String because that is the form
        // TimeUtils.stampToDate takes.
        helper.setText(R.id.tv_item_date, TimeUtils.stampToDate(String.valueOf(item.getTime())));
        helper.setText(R.id.tv_item_size, UnitConverter.B.convert(item.getCacheSize()));
        int keyColor = ContextCompat.getColor(helper.itemView.getContext(), R.color.colorAccent);
        int textColor = ContextCompat.getColor(helper.itemView.getContext(), R.color.text_dark);
        TextView tvSize = helper.getView(R.id.tv_item_size);
        TextView tvDate = helper.getView(R.id.tv_item_date);
        // Both colours are set on every bind because a recycled row would otherwise keep the
        // highlight of the row it showed before.
        tvSize.setTextColor(isSizeSort ? keyColor : textColor);
        tvDate.setTextColor(isSizeSort ? textColor : keyColor);

        final CheckBox cb = helper.getView(R.id.cb_item);
        // Set on every bind so that a recycled check box shows this item's state, not the previous
        // item's.
        cb.setChecked(item.isCheck());
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs after the box has toggled, so isChecked() already returns the new state.
                item.setCheck(cb.isChecked());
            }
        });
        helper.getView(R.id.tv_item_uninstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = helper.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Example: with no header, adapter position 0 gives data index 0. The item is
                // passed as well, so the listener does not have to look it up.
                mListener.uninstall(adapterPosition - getHeaderLayoutCount(), item);
            }
        });
    }
}
