/*
 * Binds four FrameLayout fields of ToolBoxFragment and wires seven clickable views to the single
 * onViewClicked(View) method, which has to tell them apart by id. Each clickable view is also kept
 * in its own field so unbind can detach it. Only the two-argument constructor exists, so the
 * caller always supplies the root view to search.
 */
package com.selrorix.app.booster.security.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorix.app.booster.security.R;

public class ToolBoxFragment_ViewBinding implements Unbinder {
  private ToolBoxFragment target;

  /**
   * This field and the six below it are used only by unbind, which removes each listener and then
   * clears the reference.
   */
  private View viewIvMemu;

  private View viewLlToolGame;

  private View viewLlMemory;

  private View viewLlSoft;

  private View viewLlWhitelist;

  private View viewLlLanguage;

  private View viewLlSetting;

  @UiThread
  public ToolBoxFragment_ViewBinding(final ToolBoxFragment target, View source) {
    this.target = target;

    // Reused for each click target in turn; the matching view field keeps every one of them.
    View view;
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.fl_2 = Utils.findRequiredViewAsType(source, R.id.fl_2, "field 'fl_2'", FrameLayout.class);
    target.fl_3 = Utils.findRequiredViewAsType(source, R.id.fl_3, "field 'fl_3'", FrameLayout.class);
    target.fl_cache = Utils.findRequiredViewAsType(source, R.id.fl_cache, "field 'fl_cache'", FrameLayout.class);
    // The description text names the method, so a missing iv_memu reports which binding failed.
    view = Utils.findRequiredView(source, R.id.iv_memu, "method 'onViewClicked'");
    viewIvMemu = view;
    // DebouncingOnClickListener ignores a click that follows another handled click too closely, so
    // a fast double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked; this is what lets one handler serve all seven targets.
        target.onViewClicked(p0);
      }
    });
    // The remaining six targets repeat the same three steps: find the view, keep it, and attach a
    // listener that calls onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_tool_game, "method 'onViewClicked'");
    viewLlToolGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_memory, "method 'onViewClicked'");
    viewLlMemory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_soft, "method 'onViewClicked'");
    viewLlSoft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_whitelist, "method 'onViewClicked'");
    viewLlWhitelist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_language, "method 'onViewClicked'");
    viewLlLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    viewLlSetting = view;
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
    ToolBoxFragment target = this.target;
    // Copying the target to a local and nulling the field first makes a second unbind fail here
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The layout fields are cleared first; after that, each click view has its listener removed
    // before its reference is dropped.
    target.fl = null;
    target.fl_2 = null;
    target.fl_3 = null;
    target.fl_cache = null;

    // The anonymous listener captures target, so detaching it is what stops later clicks from
    // reaching the fragment after unbind.
    viewIvMemu.setOnClickListener(null);
    viewIvMemu = null;
    viewLlToolGame.setOnClickListener(null);
    viewLlToolGame = null;
    viewLlMemory.setOnClickListener(null);
    viewLlMemory = null;
    viewLlSoft.setOnClickListener(null);
    viewLlSoft = null;
    viewLlWhitelist.setOnClickListener(null);
    viewLlWhitelist = null;
    viewLlLanguage.setOnClickListener(null);
    viewLlLanguage = null;
    viewLlSetting.setOnClickListener(null);
    viewLlSetting = null;
  }
}
