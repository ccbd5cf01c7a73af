/*
 * Fills eleven ShortCutActivity fields from a root view: five FrameLayouts, two ImageViews, one
 * LinearLayout, two RelativeLayouts and one TextView. Every lookup is required, so a layout that
 * lacks any of these ids stops binding with an exception, and the fields after it stay unset.
 * unbind nulls the same eleven fields and can run only once.
 */
package com.selrorix.app.booster.security.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrorix.app.booster.security.R;

public class ShortCutActivity_ViewBinding implements Unbinder {
  private ShortCutActivity target;

  @UiThread
  public ShortCutActivity_ViewBinding(ShortCutActivity target) {
    // The one-argument form searches the window's decor view, so it has to run after the activity
    // has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortCutActivity_ViewBinding(ShortCutActivity target, View source) {
    this.target = target;

    // Field names and ids differ in places: fl2 is read from fl_2 and tvResultSize from
    // tv_resultSize. Renaming an id means changing the constant here as well.
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.fl2 = Utils.findRequiredViewAsType(source, R.id.fl_2, "field 'fl2'", FrameLayout.class);
    target.fl3 = Utils.findRequiredViewAsType(source, R.id.fl_3, "field 'fl3'", FrameLayout.class);
    target.fl4 = Utils.findRequiredViewAsType(source, R.id.fl_4, "field 'fl4'", FrameLayout.class);
    target.fl_cache = Utils.findRequiredViewAsType(source, R.id.fl_cache, "field 'fl_cache'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.rl_ad = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rl_ad'", RelativeLayout.class);
    target.tvResultSize = Utils.findRequiredViewAsType(source, R.id.tv_resultSize, "field 'tvResultSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortCutActivity target = this.target;
    // The target is copied to a local and the field is nulled before any view is cleared, so a
    // repeated call hits the guard instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the activity's views be released once unbinding is done.
    target.fl = null;
    target.fl2 = null;
    target.fl3 = null;
    target.fl4 = null;
    target.fl_cache = null;
    target.ivBack = null;
    target.iv = null;
    target.ll = null;
    target.rl = null;
    target.rl_ad = null;
    target.tvResultSize = null;
  }
}
