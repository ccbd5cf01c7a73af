/*
 * Connects SettingFragment's fields and handlers to the inflated settings layout. Both switches
 * are stored in fields and report check changes to onCheckedChanged, and the back button and
 * auto-cleaner row send clicks to onViewClicked. Each view that gets a listener is also kept in a
 * private field so unbind can detach it. SettingFragment.onCreateView creates this through
 * ButterKnife.bind, and onDestroyView calls unbind.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorix.app.booster.security.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  private View viewSwLockScreen;

  private View viewSwFloatBall;

  private View viewIvBack;

  private View viewRlAutoCleaner;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener; the text names both in the error thrown
    // when the id is missing.
    view = Utils.findRequiredView(source, R.id.sw_lock_screen, "field 'mSwLockScreen' and method 'onCheckedChanged'");
    target.mSwLockScreen = Utils.castView(view, R.id.sw_lock_screen, "field 'mSwLockScreen'", SwitchCompat.class);
    viewSwLockScreen = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_float_ball, "field 'mSwFloatBall' and method 'onCheckedChanged'");
    target.mSwFloatBall = Utils.castView(view, R.id.sw_float_ball, "field 'mSwFloatBall'", SwitchCompat.class);
    viewSwFloatBall = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    // Both click targets share the fragment's onViewClicked, which tells them apart by the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_auto_cleaner, "method 'onViewClicked'");
    viewRlAutoCleaner = view;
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
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above rather than touching
    // the views again.
    this.target = null;

    target.mSwLockScreen = null;
    target.mSwFloatBall = null;

    ((CompoundButton) viewSwLockScreen).setOnCheckedChangeListener(null);
    viewSwLockScreen = null;
    ((CompoundButton) viewSwFloatBall).setOnCheckedChangeListener(null);
    viewSwFloatBall = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlAutoCleaner.setOnClickListener(null);
    viewRlAutoCleaner = null;
  }
}
