/*
 * Runs the screen titled with the battery-saving string. After a short delay a scan animation
 * plays, then a final animation, and then a result line with a randomly drawn figure is shown and
 * the ad frames are handed to the inherited ad display. initData starts the ad loads and posts
 * startPro. The scan view's end listener calls scanningStop, which starts the final view, and that
 * view's end listener shows the result and the ads. Steps that touch views first check the
 * inherited isLife flag, because they run from a posted Runnable and from animator callbacks.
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

public class LottieFragmentThree extends BaseFragment {
    /**
     * adCpIds goes to loadTablePlaqueAd and adNIds goes to loadFlAd, each together with the same
     * four ad frames plus the cache frame.
     */
    private static final String[] adNIds = {"00209", "00210", "00211", "00212"};
    private static final String[] adCpIds = {"03009", "03010", "03011", "03012"};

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

    public static LottieFragmentThree getInstance() {
        return new LottieFragmentThree();
    }

    @Override
    protected int getInflaterLayout() {
        return R.layout.fragment_lottie_three;
    }

    @Override
    protected void init(View view) {
        mTvTitle.setText(getStr(R.string.iconSaveBattery));
        mTvScanning.setText(getStr(R.string.lottie_battery_in_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SharePreferencesUtils.setParam(mActivity,"key_homepage_state",0);
        FirebaseEventUtils.recordEvent(mActivity, "ME_AD_Features_Three", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));

        loadTablePlaqueAd(adCpIds, mFlAd1, mFlAd2,  mFlAd3, mFlAd4, mFlAdCache);
        loadFlAd(adNIds, mFlAd1, mFlAd2,  mFlAd3, mFlAd4, mFlAdCache);
        // The start is posted 100 ms later on the application handler, and isLife is checked
        // inside because the fragment may be gone by the time the Runnable runs.
        MeCleanerApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLife){
                    startPro();
                }
            }
        },100);
    }

    private void startScanningAnimation() {
        mLtScanning.setAnimation("lottie_battery.json", LottieAnimationView.CacheStrategy.Weak);
        mLtScanningFul.setAnimation("lottie_final.json", LottieAnimationView.CacheStrategy.Weak);

        mLtScanning.useExperimentalHardwareAcceleration(true);
        mLtScanningFul.useExperimentalHardwareAcceleration(true);

        mLtScanning.playAnimation();
        mLtScanning.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scanningStop();
                super.onAnimationEnd(animation);
            }
        });

        // This view plays only once scanningStop has started it, so the result text and both ad
        // calls come last in the chain.
        mLtScanningFul.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showResultContent();
                showInterstitialAd();
                showAd(mFlAd1, mFlAd2,  mFlAd3, mFlAd4, mFlAdCache);
                super.onAnimationEnd(animation);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void showResultContent() {
        if(isLife){

            mTvResultTitle.setText(getStr(R.string.lottie_battery_result_title));
            // Each result that is shown calls getOptimizedSize, which also stores the current time
            // and so moves the one-hour window forward.
            mTvResultContent.setText(AppUtils.getStrFormat(mActivity,R.string.lottie_battery_result_content,getOptimizedSize()));

            mTvResultTitle.setVisibility(View.VISIBLE);
            mTvResultContent.setVisibility(View.VISIBLE);
            mIvResultImg.setVisibility(View.VISIBLE);

            mAnimationEnd = true;
        }
    }

    private void scanningStop() {
        if(isLife){
            mLtScanningFul.playAnimation();
            if (mTvScanning != null) {
                mTvScanning.setVisibility(View.GONE);
            }
            // The scan view is cancelled while it still animates, and hidden either way, since it
            // lies over the final animation.
            if (mLtScanning != null) {
                if (mLtScanning.isAnimating()) {
                    mLtScanning.cancelAnimation();
                }
                mLtScanning.setVisibility(View.GONE);
            }
        }
    }

    private void startPro(){
        // Order: file cleaning, then the animation chain, then the background change on the root
        // layout.
        cleanFiles();
        startScanningAnimation();
        startBgColor(mRlParent);
    }

    // A larger figure is shown when the last run was at least an hour ago.
    private String getOptimizedSize(){
        long nowTime = System.currentTimeMillis();
        // The value is read as a long, with -1 when absent; on a first run, nowTime minus -1 is
        // far over the hour, so the larger range is used.
        long cleanTime = (long)SharePreferencesUtils.getParam(mActivity,"key_fm_three",-1L);
        // The new time is written before the old one is compared, so a second call within the hour
        // falls to the small range.
        SharePreferencesUtils.setParam(mActivity,"key_fm_three",nowTime);
        Random rand = new Random();
        int size;
        // 60*60*1000 is one hour (3,600,000 ms). nextInt(29)+30 yields 30 to 58 and nextInt(30)+1
        // yields 1 to 30, so a last run two hours ago gives 30..58 and one ten minutes ago gives
        // 1..30.
        if (nowTime-cleanTime>=60*60*1000L){
            size = rand.nextInt(29)+30;
        }else {
            size = rand.nextInt(30)+1;
        }
        return size+"";
    }

    @Override
    public void onDestroyView() {
        // Both views are cancelled before super.onDestroyView runs; the null checks cover fields
        // left null by the binding's unbind.
        if (mLtScanning != null && mLtScanning.isAnimating()) {
            mLtScanning.cancelAnimation();
        }
        if (mLtScanningFul != null && mLtScanningFul.isAnimating()) {
            mLtScanningFul.cancelAnimation();
        }
        super.onDestroyView();
    }
}
