/*
 * Binds the four views that BaseFragment itself declares: the ImageView stored in mTvBack, the
 * title TextView, the ad RelativeLayout and the ad ImageView. unbind clears them and the target
 * and can run only once. Its @CallSuper mark means a subclass that overrides it must call
 * super.unbind() so these fields are released too.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrorix.app.booster.security.R;

/**
 * Binds the views declared in BaseFragment. The four LottieFragment*_ViewBinding classes extend
 * this one and call super(target, source) first.
 */
public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    // mTvBack is read from tv_back as an ImageView, so the view under that id must be an ImageView
    // or the typed lookup throws.
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlAdFl = Utils.findRequiredViewAsType(source, R.id.rl_adfl, "field 'mRlAdFl'", RelativeLayout.class);
    target.mImAdPic = Utils.findRequiredViewAsType(source, R.id.iv_ad_pic, "field 'mImAdPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    // The target is nulled before the fields, so a repeated unbind throws here and touches
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBack = null;
    target.mTvTitle = null;
    target.mRlAdFl = null;
    target.mImAdPic = null;
  }
}
