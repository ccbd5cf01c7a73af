/*
 * Connects SettingAutoCleanerFragment to its layout: the constructor fills the fragment's progress
 * view and size text fields by id and sends back-button clicks to onViewClicked, and unbind
 * reverses all of this and may run only once.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.view.TouchProgressView;

public class SettingAutoCleanerFragment_ViewBinding implements Unbinder {
  private SettingAutoCleanerFragment target;

  /**
   * Kept only so unbind can detach the click listener, because the fragment has no field for the
   * back button.
   */
  private View viewIvBack;

  @UiThread
  public SettingAutoCleanerFragment_ViewBinding(final SettingAutoCleanerFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TouchProgressView; the quoted text names
    // the field in that error.
    target.mTpProgress = Utils.findRequiredViewAsType(source, R.id.tp_progress, "field 'mTpProgress'", TouchProgressView.class);
    target.mTvProSize = Utils.findRequiredViewAsType(source, R.id.tv_pro_size, "field 'mTvProSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAutoCleanerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTpProgress = null;
    target.mTvProSize = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
