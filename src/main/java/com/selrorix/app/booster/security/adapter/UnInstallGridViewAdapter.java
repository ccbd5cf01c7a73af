/*
 * Fills a grid with one square ImageView per Drawable, each sized by AppUtils.dip2px(mContext, 48)
 * on both sides and scaled to fit. The list is kept by reference, so its size and order when the
 * grid asks decide what getCount and getView return.
 */
package com.selrorix.app.booster.security.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrorix.app.booster.security.utils.AppUtils;

import java.util.List;

/**
 * 卸载确认弹窗里的图标网格：每个勾选的应用一个图标
 */
public class UnInstallGridViewAdapter extends BaseAdapter {

    private List<Drawable> mDrawables;
    private Context mContext;

    public UnInstallGridViewAdapter(List<Drawable> drawables, Context context) {
        mDrawables = drawables;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDrawables.size();
    }

    @Override
    public Object getItem(int position) {
        return mDrawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its layout params and scale type and only gets a new drawable; a
        // fresh cell is set up once here.
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(mContext);
            int size = AppUtils.dip2px(mContext, 48);
            iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        iv.setImageDrawable(mDrawables.get(position));
        return iv;
    }
}
