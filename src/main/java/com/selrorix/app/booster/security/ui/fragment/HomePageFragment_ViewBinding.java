/*
 * Connects HomePageFragment to its layout. Fourteen view fields are looked up under the root
 * passed in, and fourteen click targets all call target.onViewClicked with the clicked view;
 * iv_native is both a field and a click target. Lookups run in a fixed order and each one is
 * required, so the first missing id throws and leaves every later field and listener unset. unbind
 * reverses all of this: fields are nulled, each click view loses its listener and its reference,
 * and a second call throws IllegalStateException.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorix.app.booster.security.R;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  /**
   * Kept only so unbind can detach the listener; the same iv_native view is also stored in
   * target.ivNative.
   */
  private View viewIvNative;

  /**
   * The click view fields that follow mirror the click targets in the constructor, in the same
   * order. Adding a target means adding a field here, a lookup and listener in the constructor,
   * and a detach in unbind.
   */
  private View viewIvCenter;

  private View viewRlInternetboost;

  private View viewRlPhoneboost;

  private View viewRlBatterysaver;

  private View viewRlToolBattery;

  private View viewRlToolPhoneboost;

  private View viewRlToolInternet;

  private View viewRlToolSoftmanage;

  private View viewRlToolIgnorelist;

  private View viewRlToolLanguage;

  private View viewRlToolSettings;

  private View viewLlHome;

  private View viewLlTool;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    // A temporary shared by every click lookup, overwritten before each new target and kept only
    // through the view fields.
    View view;
    // ivHome and ivTool are bound as plain fields with no listener; clicks on the home and tool
    // areas arrive through ll_home and ll_tool below.
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.ivTool = Utils.findRequiredViewAsType(source, R.id.iv_tool, "field 'ivTool'", ImageView.class);
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    target.rlMedium = Utils.findRequiredViewAsType(source, R.id.rl_medium, "field 'rlMedium'", RelativeLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.mRlHome = Utils.findRequiredViewAsType(source, R.id.rl_home, "field 'mRlHome'", RelativeLayout.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.fl2 = Utils.findRequiredViewAsType(source, R.id.fl_2, "field 'fl2'", FrameLayout.class);
    target.fl3 = Utils.findRequiredViewAsType(source, R.id.fl_3, "field 'fl3'", FrameLayout.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
    // iv_native is found once and then cast, so one lookup serves both the field and the listener.
    // The description names both uses so that an error points at the right binding.
    view = Utils.findRequiredView(source, R.id.iv_native, "field 'ivNative' and method 'onViewClicked'");
    // castView checks the type, so a view under iv_native that is not an ImageView throws here.
    target.ivNative = Utils.castView(view, R.id.iv_native, "field 'ivNative'", ImageView.class);
    viewIvNative = view;
    // Like every listener in this class, it debounces, so a fast double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // tv_memu is bound as an ImageView, so the layout must declare an ImageView under that id.
    target.tvMemu = Utils.findRequiredViewAsType(source, R.id.tv_memu, "field 'tvMemu'", ImageView.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    // iv_center has no matching field in the fragment; only its click is wired.
    view = Utils.findRequiredView(source, R.id.iv_center, "method 'onViewClicked'");
    viewIvCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three top feature rows and the rl_tool_ rows all share the same handler, so
    // onViewClicked must branch on the clicked view's id to pick the screen to open.
    view = Utils.findRequiredView(source, R.id.rl_internetboost, "method 'onViewClicked'");
    viewRlInternetboost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phoneboost, "method 'onViewClicked'");
    viewRlPhoneboost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_batterysaver, "method 'onViewClicked'");
    viewRlBatterysaver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The seven rl_tool_ rows each follow the same find, keep and attach steps; a new tool row
    // needs the same three lines and its own view field.
    view = Utils.findRequiredView(source, R.id.rl_tool_battery, "method 'onViewClicked'");
    viewRlToolBattery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tool_phoneboost, "method 'onViewClicked'");
    viewRlToolPhoneboost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tool_internet, "method 'onViewClicked'");
    viewRlToolInternet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tool_softmanage, "method 'onViewClicked'");
    viewRlToolSoftmanage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tool_ignorelist, "method 'onViewClicked'");
    viewRlToolIgnorelist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tool_language, "method 'onViewClicked'");
    viewRlToolLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tool_settings, "method 'onViewClicked'");
    viewRlToolSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_home and ll_tool are wired last and reach the same onViewClicked as the feature rows, so
    // switching tabs is decided there too.
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'onViewClicked'");
    viewLlHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tool, "method 'onViewClicked'");
    viewLlTool = view;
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
    HomePageFragment target = this.target;
    // Copying the target to a local and nulling the field first is what makes a second unbind
    // throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's references are cleared here; the views themselves stay as they are, and
    // their listeners are handled below.
    target.ivHome = null;
    target.ivTool = null;
    target.ivAd = null;
    target.rlMedium = null;
    target.rlTitle = null;
    target.mRlHome = null;
    target.fl = null;
    target.fl2 = null;
    target.fl3 = null;
    target.rlBg = null;
    target.ivNative = null;
    target.rlTop = null;
    target.tvMemu = null;
    target.sv = null;

    // ivNative was nulled above, but viewIvNative still points at the same view, which is why its
    // listener can still be removed here.
    viewIvNative.setOnClickListener(null);
    viewIvNative = null;
    viewIvCenter.setOnClickListener(null);
    viewIvCenter = null;
    viewRlInternetboost.setOnClickListener(null);
    viewRlInternetboost = null;
    viewRlPhoneboost.setOnClickListener(null);
    viewRlPhoneboost = null;
    viewRlBatterysaver.setOnClickListener(null);
    viewRlBatterysaver = null;
    viewRlToolBattery.setOnClickListener(null);
    viewRlToolBattery = null;
    viewRlToolPhoneboost.setOnClickListener(null);
    viewRlToolPhoneboost = null;
    viewRlToolInternet.setOnClickListener(null);
    viewRlToolInternet = null;
    viewRlToolSoftmanage.setOnClickListener(null);
    viewRlToolSoftmanage = null;
    viewRlToolIgnorelist.setOnClickListener(null);
    viewRlToolIgnorelist = null;
    viewRlToolLanguage.setOnClickListener(null);
    viewRlToolLanguage = null;
    viewRlToolSettings.setOnClickListener(null);
    viewRlToolSettings = null;
    viewLlHome.setOnClickListener(null);
    viewLlHome = null;
    // After this last detach, the binding holds neither views nor the target, so nothing it
    // references is kept alive.
    viewLlTool.setOnClickListener(null);
    viewLlTool = null;
  }
}
