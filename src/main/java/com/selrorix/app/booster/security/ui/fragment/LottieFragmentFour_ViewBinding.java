/*
 * Binds LottieFragmentFour's view fields and releases them. The constructor looks up each view in
 * the source by id and expected type, and unbind sets each field back to null. Both steps chain to
 * BaseFragment_ViewBinding for the inherited fields.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.selrorix.app.booster.security.R;

public class LottieFragmentFour_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private LottieFragmentFour target;

  @UiThread
  public LottieFragmentFour_ViewBinding(LottieFragmentFour target, View source) {
    // The base binding runs first, so the inherited views are set before this class's own.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.mTvScanning = Utils.findRequiredViewAsType(source, R.id.tv_scanning, "field 'mTvScanning'", TextView.class);
    target.mLtScanning = Utils.findRequiredViewAsType(source, R.id.lt_scanning, "field 'mLtScanning'", LottieAnimationView.class);
    target.mLtScanningFul = Utils.findRequiredViewAsType(source, R.id.lt_scanning_ful, "field 'mLtScanningFul'", LottieAnimationView.class);
    target.mFlAd1 = Utils.findRequiredViewAsType(source, R.id.fl_ad_1, "field 'mFlAd1'", FrameLayout.class);
    target.mFlAd2 = Utils.findRequiredViewAsType(source, R.id.fl_ad_2, "field 'mFlAd2'", FrameLayout.class);
    target.mFlAd3 = Utils.findRequiredViewAsType(source, R.id.fl_ad_3, "field 'mFlAd3'", FrameLayout.class);
    target.mFlAd4 = Utils.findRequiredViewAsType(source, R.id.fl_ad_4, "field 'mFlAd4'", FrameLayout.class);
    target.mFlAdCache = Utils.findRequiredViewAsType(source, R.id.fl_ad_cache, "field 'mFlAdCache'", FrameLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    target.mTvResultTitle = Utils.findRequiredViewAsType(source, R.id.tv_result_title, "field 'mTvResultTitle'", TextView.class);
    target.mIvResultImg = Utils.findRequiredViewAsType(source, R.id.iv_result_img, "field 'mIvResultImg'", ImageView.class);
    target.mTvResultContent = Utils.findRequiredViewAsType(source, R.id.tv_result_content, "field 'mTvResultContent'", TextView.class);
  }

  @Override
  public void unbind() {
    LottieFragmentFour target = this.target;
    // A second unbind call fails loudly instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the state is already marked
    // cleared while the nulling runs.
    this.target = null;

    target.mTvScanning = null;
    target.mLtScanning = null;
    target.mLtScanningFul = null;
    target.mFlAd1 = null;
    target.mFlAd2 = null;
    target.mFlAd3 = null;
    target.mFlAd4 = null;
    target.mFlAdCache = null;
    target.mRlParent = null;
    target.mTvResultTitle = null;
    target.mIvResultImg = null;
    target.mTvResultContent = null;

    // The base class releases its fields only after this class's own are cleared.
    super.unbind();
  }
}
