/*
 * Writes each SettingLanguageItem's name and check flag into its row; the adapter keeps no
 * selection of its own.
 */
package com.selrorix.app.booster.security.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.bean.child.SettingLanguageItem;

import java.util.List;

/**
 * 语言列表：语言名和是否选中
 */
public class SettingLanguageAdapter extends BaseQuickAdapter<SettingLanguageItem, BaseViewHolder> {

    public SettingLanguageAdapter(int layoutResId, @Nullable List<SettingLanguageItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettingLanguageItem item) {
        helper.setText(R.id.tv_item_name, item.getName());
        // The check box only mirrors the item, and no tap is written back here, so a change of
        // language means updating the items' flags and refreshing the list.
        helper.setChecked(R.id.cb_item, item.isCheck());
    }
}
