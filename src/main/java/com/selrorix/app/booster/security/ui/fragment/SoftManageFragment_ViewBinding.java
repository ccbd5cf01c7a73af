/*
 * Connects SoftManageFragment to its layout by storing eleven views in the fragment's fields. Four
 * of them, the back icon, the clean button, the date text and the size text, send clicks to
 * onViewClicked. The handler gets the clicked view, so it can branch on the id. The four clickable
 * views are also kept privately so unbind can remove their listeners after nulling every field;
 * unbind may run only once.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorix.app.booster.security.R;

public class SoftManageFragment_ViewBinding implements Unbinder {
  private SoftManageFragment target;

  private View viewTvMemu;

  private View viewTvBtnClean;

  private View viewTvDate;

  private View viewTvSize;

  @UiThread
  public SoftManageFragment_ViewBinding(final SoftManageFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_memu, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_memu, "field 'tvBack'", ImageView.class);
    viewTvMemu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view with id tv_btn_Clean fills the field tvUnInstall, so here the field name and the id
    // differ.
    view = Utils.findRequiredView(source, R.id.tv_btn_Clean, "field 'tvUnInstall' and method 'onViewClicked'");
    target.tvUnInstall = Utils.castView(view, R.id.tv_btn_Clean, "field 'tvUnInstall'", TextView.class);
    viewTvBtnClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    // The date and size texts are clickable as well as displayed; with the back icon and the clean
    // button, four views call the one handler.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    viewTvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_size, "field 'tvSize' and method 'onViewClicked'");
    target.tvSize = Utils.castView(view, R.id.tv_size, "field 'tvSize'", TextView.class);
    viewTvSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // viewDivider is taken as a plain View, so any view type in the layout satisfies this lookup.
    target.viewDivider = Utils.findRequiredViewAsType(source, R.id.view_divider, "field 'viewDivider'", View.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    // The remaining lookups only fill fields, but a missing id or a wrong type still throws here
    // before the fragment sees any view.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.rlDown = Utils.findRequiredViewAsType(source, R.id.rl_down, "field 'rlDown'", RelativeLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftManageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvUnInstall = null;
    target.tvName = null;
    target.ivAd = null;
    target.tvDate = null;
    target.tvSize = null;
    target.viewDivider = null;
    target.tvIndex = null;
    target.vp = null;
    target.rlDown = null;
    target.progress = null;

    // Listeners are detached after the fields are nulled; this order is fine because the fragment
    // is already held in a local variable.
    viewTvMemu.setOnClickListener(null);
    viewTvMemu = null;
    viewTvBtnClean.setOnClickListener(null);
    viewTvBtnClean = null;
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewTvSize.setOnClickListener(null);
    viewTvSize = null;
  }
}
