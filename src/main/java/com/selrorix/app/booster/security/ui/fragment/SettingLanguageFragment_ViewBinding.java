/*
 * Connects SettingLanguageFragment to its layout by storing five views in the fragment's fields.
 * The OK text and the back icon both call the no-argument onViewClicked, so both clicks reach the
 * handler in the same way. unbind nulls the fields and detaches both listeners, and it may run
 * only once.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorix.app.booster.security.R;

public class SettingLanguageFragment_ViewBinding implements Unbinder {
  private SettingLanguageFragment target;

  /**
   * Only the two clickable views are held, so that unbind can detach their listeners.
   */
  private View viewTvOk;

  private View viewTvMemu;

  @UiThread
  public SettingLanguageFragment_ViewBinding(final SettingLanguageFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The back control has the id tv_memu and must be an ImageView, or castView throws.
    view = Utils.findRequiredView(source, R.id.tv_memu, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_memu, "field 'tvBack'", ImageView.class);
    viewTvMemu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // ivAd is looked up only to fill the field and gets no listener here, so unbind keeps no
    // reference to it.
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingLanguageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOk = null;
    target.rv = null;
    target.tvBack = null;
    target.tvName = null;
    target.ivAd = null;

    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewTvMemu.setOnClickListener(null);
    viewTvMemu = null;
  }
}
