/*
 * Connects SettingIgnoreFragment to its layout by storing five views in the fragment's fields. The
 * back icon and the ad image both pass their clicks, with the clicked view, to onViewClicked.
 * unbind nulls those fields and detaches both listeners, and a second call throws.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorix.app.booster.security.R;

public class SettingIgnoreFragment_ViewBinding implements Unbinder {
  private SettingIgnoreFragment target;

  /**
   * Held only so unbind can remove the click listener; the same holds for viewIvAd.
   */
  private View viewTvMemu;

  private View viewIvAd;

  @UiThread
  public SettingIgnoreFragment_ViewBinding(final SettingIgnoreFragment target, View source) {
    this.target = target;

    View view;
    // The back control uses the id tv_memu but is cast to ImageView, so the layout must hold an
    // ImageView under that id or binding throws.
    view = Utils.findRequiredView(source, R.id.tv_memu, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_memu, "field 'tvBack'", ImageView.class);
    viewTvMemu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ContentLoadingProgressBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onViewClicked'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    viewIvAd = view;
    // The fragment gets the clicked view and must branch on its id, because the back icon uses the
    // same handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingIgnoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvName = null;
    target.progress = null;
    target.rv = null;
    target.ivAd = null;

    viewTvMemu.setOnClickListener(null);
    viewTvMemu = null;
    viewIvAd.setOnClickListener(null);
    viewIvAd = null;
  }
}
