/*
 * Runs the file-clean screen: a scanning Lottie animation hands off to a final one, which then
 * reveals a result panel with a size figure. initData resets a preference, records an analytics
 * event and starts two ad loads. It then posts startPro with a 100 ms delay, guarded by isLife.
 * startPro calls cleanFiles, starts the scanning animation and starts the background on mRlParent.
 * The end listeners chain scanningStop, then showResultContent and the ad display calls.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.global.MeCleanerApplication;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.FirebaseEventUtils;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.selrorix.app.booster.security.utils.TimeUtils;

import java.util.Random;

public class LottieFragmentOne extends BaseFragment {
    @BindView(R.id.tv_scanning)
    TextView mTvScanning;
    @BindView(R.id.lt_scanning)
    LottieAnimationView mLtScanning;
    @BindView(R.id.lt_scanning_ful)
    LottieAnimationView mLtScanningFul;
    @BindView(R.id.fl_ad_1)
    FrameLayout mFlAd1;
    @BindView(R.id.fl_ad_2)
    FrameLayout mFlAd2;
    @BindView(R.id.fl_ad_3)
    FrameLayout mFlAd3;
    @BindView(R.id.fl_ad_4)
    FrameLayout mFlAd4;
    @BindView(R.id.fl_ad_cache)
    FrameLayout mFlAdCache;
    @BindView(R.id.rl_parent)
    RelativeLayout mRlParent;
    @BindView(R.id.tv_result_title)
    TextView mTvResultTitle;
    @BindView(R.id.iv_result_img)
    ImageView mIvResultImg;
    @BindView(R.id.tv_result_content)
    TextView mTvResultContent;

    /**
     * These ad ids differ from LottieFragmentFour's; adNIds feed loadFlAd and adCpIds feed
     * loadTablePlaqueAd.
     */
    private static final String[] adNIds = new String[]{"00205", "00206", "00207", "00208"};
    private static final String[] adCpIds = new String[]{"03005", "03006", "03007", "03008"};

    /**
     * Each call creates a fresh fragment with no arguments.
     */
    public static LottieFragmentOne getInstance() {
        return new LottieFragmentOne();
    }

    @Override
    protected int getInflaterLayout() {
        return R.layout.fragment_lottie_one;
    }

    @Override
    protected void init(View view) {
        mTvTitle.setText(getStr(R.string.iconFilesClean));
        mTvScanning.setText(getStr(R.string.lottie_file_clean_in_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SharePreferencesUtils.setParam(mActivity, "key_homepage_state", 0);
        FirebaseEventUtils.recordEvent(mActivity, "ME_AD_Features_One", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
        loadTablePlaqueAd(adCpIds, mFlAd1, mFlAd2, mFlAd3, mFlAd4, mFlAdCache);
        loadFlAd(adNIds, mFlAd1, mFlAd2, mFlAd3, mFlAd4, mFlAdCache);
        // Posting with a delay keeps startPro out of initData itself; isLife is rechecked when it
        // runs, because the view may already be destroyed.
        MeCleanerApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLife) {
                    startPro();
                }
            }
        }, 100);
    }

    @Override
    public void onDestroyView() {
        // Running animations are cancelled before super.onDestroyView, and each view is
        // null-checked in case the bindings are already released.
        if (mLtScanning != null && mLtScanning.isAnimating()) {
            mLtScanning.cancelAnimation();
        }
        if (mLtScanningFul != null && mLtScanningFul.isAnimating()) {
            mLtScanningFul.cancelAnimation();
        }
        super.onDestroyView();
    }

    //开启动画
    private void startScanningAnimation() {
        // Both assets are loaded with a weak cache; the final animation stays idle until the
        // scanning one ends.
        mLtScanning.setAnimation("lottie_filesclean.json", LottieAnimationView.CacheStrategy.Weak);
        mLtScanningFul.setAnimation("lottie_final.json", LottieAnimationView.CacheStrategy.Weak);
        mLtScanning.useExperimentalHardwareAcceleration(true);
        mLtScanningFul.useExperimentalHardwareAcceleration(true);
        mLtScanning.playAnimation();

        mLtScanning.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts the hand-off to the final animation once the file-clean animation
                // finishes.
                scanningStop();
                super.onAnimationEnd(animation);
            }
        });
        mLtScanningFul.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showResultContent();
                // Here showAd fills the containers before the interstitial call;
                // LottieFragmentFour does the opposite.
                showAd(mFlAd1, mFlAd2, mFlAd3, mFlAd4, mFlAdCache);
                showInterstitialAd();
                super.onAnimationEnd(animation);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void showResultContent() {
        if (isLife) {
            mTvResultTitle.setText(getStr(R.string.lottie_file_clean_result_title));
            mTvResultContent.setText(AppUtils.getStrFormat(mActivity, R.string.lottie_file_clean_result_content, getOptimizedSize()));
            mTvResultTitle.setVisibility(View.VISIBLE);
            mTvResultContent.setVisibility(View.VISIBLE);
            mIvResultImg.setVisibility(View.VISIBLE);
            // The flag is set only after the result views are visible and only while isLife holds.
            mAnimationEnd = true;
        }
    }

    //结束扫描动画
    private void scanningStop() {
        if (isLife) {
            // The final animation starts before the scanning views are hidden; the isAnimating
            // check avoids cancelling an animation that has already stopped.
            mLtScanningFul.playAnimation();
            if (mTvScanning != null) {
                mTvScanning.setVisibility(View.GONE);
            }
            if (mLtScanning != null) {
                if (mLtScanning.isAnimating()) {
                    mLtScanning.cancelAnimation();
                }
                mLtScanning.setVisibility(View.GONE);
            }
        }
    }

    //开始
    private void startPro() {
        // cleanFiles runs first, then the animation, then the background change.
        cleanFiles();
        startScanningAnimation();
        startBgColor(mRlParent);
    }

    /**
     * Reads and then overwrites the key_fm_one timestamp, so the range depends on the time since
     * the previous result display. On the first run the stored -1 makes the gap at least one hour
     * (3,600,000 ms), giving 200 to 399. A call 30 minutes after the last one (1,800,000 ms) gives
     * 20 to 49.
     */
    private String getOptimizedSize() {
        long nowTime = System.currentTimeMillis();
        long cleanTime = (long) SharePreferencesUtils.getParam(mActivity, "key_fm_one", -1L);
        SharePreferencesUtils.setParam(mActivity, "key_fm_one", nowTime);
        Random rand = new Random();
        int cleanSize;
        if (nowTime - cleanTime >= 1000 * 3600) {
            cleanSize = rand.nextInt(200) + 200;
        } else {
            cleanSize = rand.nextInt(30) + 20;
        }
        // The size is returned as a string for the lottie_file_clean_result_content format.
        return cleanSize + "";
    }
}
