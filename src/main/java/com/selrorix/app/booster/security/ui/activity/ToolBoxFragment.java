/*
 * Shows a tools screen whose items open cleaning and settings fragments in the host
 * HomePageActivity, and fills its ad slots. On view creation it first shows a native ad that the
 * activity preloaded into its shared stack, placed in fl_cache. It then tries three ad ids in
 * order, each loaded into its own container. A failure moves on to the next id, and a success
 * hides fl_cache and shows the container that loaded. The isLife flag gates every step of this
 * chain; it is set in onViewCreated and cleared in onDestroy, which also clears the last loader.
 */
package com.selrorix.app.booster.security.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.global.MeCleanerApplication;
import com.selrorix.app.booster.security.ui.fragment.LottieFragmentOne;
import com.selrorix.app.booster.security.ui.fragment.LottieFragmentThree;
import com.selrorix.app.booster.security.ui.fragment.LottieFragmentTow;
import com.selrorix.app.booster.security.ui.fragment.SettingFragment;
import com.selrorix.app.booster.security.ui.fragment.SettingIgnoreFragment;
import com.selrorix.app.booster.security.ui.fragment.SettingLanguageFragment;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.FirebaseEventUtils;
import com.selrorix.app.booster.security.utils.TimeUtils;
import com.facebook.FacebookSdk;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.fenmeren.mesdk.MeAd;
import com.fenmeren.mesdk.adinterface.LoadAdStatusListener;
import com.fenmeren.mesdk.bean.AdParams;
import com.orhanobut.logger.Logger;

import java.util.List;

public class ToolBoxFragment extends Fragment {
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.fl_2)
    FrameLayout fl_2;
    @BindView(R.id.fl_3)
    FrameLayout fl_3;
    @BindView(R.id.fl_cache)
    FrameLayout fl_cache;
    Unbinder unbinder;
    private HomePageActivity homeActivity;
    /**
     * Holds only the most recently created loader, because each step of the chain replaces it, so
     * onDestroy can clear only the last one.
     */
    private MeAd meAd;
    /**
     * Index 0 is tried by loadAd, index 1 by loadAd2 and index 2 by loadAd3, in that order.
     */
    private static final String adNIds[] = {"00504", "00505", "00506"};
    /**
     * True from onViewCreated until onDestroy; every chain step checks it, so a failure callback
     * arriving after destruction starts no new load.
     */
    private boolean isLife = false;

    public static ToolBoxFragment getInstance() {
        return new ToolBoxFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity;
        // every click handler relies on this reference.
        homeActivity = (HomePageActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_toolbox, container, false);
        // The unbinder is kept so onDestroyView can release the bindings; after unbinding, the
        // bound container fields are null.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isLife = true;
        // The preloaded ad is shown before any network load, so the slot is not empty while
        // loading; the returned flag is ignored.
        showPreNativeAd(fl_cache);
        if (homeActivity != null) {
            loadAd();
        }
    }

    private void loadAd() {
        // Reads the list through the static HomePageActivity.getActivity() rather than the
        // homeActivity field; a null or empty list loads nothing and starts no fallback.
        List<AdParams> adPatamsList = HomePageActivity.getActivity().getAdParamsList();
        if (adPatamsList != null && adPatamsList.size() >= 1) {

            for (AdParams adParams : adPatamsList) {
                // Only the first open entry with the first id is used, because of the break; if it
                // is absent or closed, the chain stops here and the later ids are never tried.
                if (adParams.getAdId().equals(adNIds[0]) && adParams.isOpen() && isLife) {
                    FirebaseEventUtils.recordEvent(MeCleanerApplication.sContext, "ME_AD_Native", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
                    FirebaseEventUtils.recordEvent(MeCleanerApplication.sContext, "ME_AD_Tool", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
                    meAd = new MeAd(MeCleanerApplication.sContext, new LoadAdStatusListener() {

                        @Override
                        public void success() {
                            if (fl != null) {
                                // Hiding fl_cache on success means the preloaded ad is replaced,
                                // so only one ad shows at a time.
                                fl_cache.setVisibility(View.GONE);
                                fl.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void fail() {
                            if (isLife) {
                                loadAd2();
                            }
                        }

                        @Override
                        public void adclick() {

                        }

                        @Override
                        public void close() {

                        }
                    });
                    meAd.setAdParams(adParams);
                    // The container only becomes visible in success, so a failed load leaves it
                    // hidden.
                    meAd.loadAd(fl);
                    break;


                }
            }

        }
    }

    private void loadAd2() {
        // Re-reads the list instead of reusing the one from loadAd, so it sees whatever the
        // activity holds when the first load fails.
        List<AdParams> adPatamsList = HomePageActivity.getActivity().getAdParamsList();

        for (AdParams adParams : adPatamsList) {

            if (adParams.getAdId().equals(adNIds[1]) && adParams.isOpen() && isLife) {
                meAd = new MeAd(MeCleanerApplication.sContext, new LoadAdStatusListener() {

                    @Override
                    public void success() {
                        if (fl_2 != null) {
                            fl_cache.setVisibility(View.GONE);
                            fl_2.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void fail() {
                        if (isLife) {
                            // The third id is tried only after the second one fails while the
                            // fragment is still alive.
                            loadAd3();
                        }
                    }

                    @Override
                    public void adclick() {

                    }

                    @Override
                    public void close() {

                    }
                });
                meAd.setAdParams(adParams);
                meAd.loadAd(fl_2);
                break;

            }
        }
    }

    /**
     * Last step of the chain: its fail callback does nothing, so if all three loads fail, fl_cache
     * keeps whatever showPreNativeAd put there.
     */
    private void loadAd3() {
        List<AdParams> adPatamsList = HomePageActivity.getActivity().getAdParamsList();
        for (AdParams adParams : adPatamsList) {

            if (adParams.getAdId().equals(adNIds[2]) && adParams.isOpen() &&isLife) {
                meAd = new MeAd(MeCleanerApplication.sContext, new LoadAdStatusListener() {

                    @Override
                    public void success() {
                        if (fl_3 != null) {
                            fl_cache.setVisibility(View.GONE);
                            fl_3.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void fail() {

                    }

                    @Override
                    public void adclick() {

                    }

                    @Override
                    public void close() {

                    }
                });
                meAd.setAdParams(adParams);
                meAd.loadAd(fl_3);
                break;

            }
        }
    }


    /**
     * Each item opens its fragment through the host activity, while the menu icon pops the current
     * fragment through the static popFragment.
     */
    @OnClick({R.id.iv_memu, R.id.ll_tool_game, R.id.ll_memory, R.id.ll_soft, R.id.ll_whitelist, R.id.ll_language, R.id.ll_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_soft:
                homeActivity.startToFragment(LottieFragmentOne.getInstance());
                break;
            case R.id.ll_memory:
                homeActivity.startToFragment(LottieFragmentThree.getInstance());
                break;
            case R.id.ll_tool_game:
                homeActivity.startToFragment(LottieFragmentTow.getInstance());
                break;
            case R.id.ll_whitelist:
                homeActivity.startToFragment(new SettingIgnoreFragment());
                break;
            case R.id.ll_language:
                homeActivity.startToFragment(new SettingLanguageFragment());
                break;
            case R.id.ll_setting:
                homeActivity.startToFragment(new SettingFragment());
                break;
            case R.id.iv_memu:
                HomePageActivity.popFragment();
                break;

        }
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag before clearAds stops any pending failure callback from creating a new
        // loader after this point.
        isLife = false;
        if (meAd != null) {
            meAd.clearAds();
        }
    }

    /**
     * Peeks the top of the activity's shared stack and only acts when the stack is non-empty and a
     * network is available. A Facebook NativeAd or an AdMob UnifiedNativeAd is rendered into the
     * given container and then popped, so each preloaded ad is shown only once. Any other object
     * stays on the stack and nothing is shown. Returns true only when an ad was rendered. The
     * parameter fl and the local meAd shadow the fields of the same names, so this loader is never
     * stored.
     */
    protected boolean showPreNativeAd(FrameLayout fl) {
        boolean showed = false;
        MeAd meAd = new MeAd(MeCleanerApplication.sContext);
        if (!HomePageActivity.nativeAdStackUtil.isEmpty() && AppUtils.isNetworkAvailable(FacebookSdk.getApplicationContext())) {

            Object adObject = HomePageActivity.nativeAdStackUtil.peek();

            if (adObject != null && adObject instanceof NativeAd) {
                fl.setVisibility(View.VISIBLE);

                Logger.i("加载了主页面请求的facebook原生广告");
                NativeAd facebookNative = (NativeAd) adObject;
                meAd.inflateFaceBookNative(facebookNative, fl, "1004", 0, 100);
                // The toast appears only in debug builds.
                if (AppUtils.isDebug(FacebookSdk.getApplicationContext())) {
                    Toast.makeText(FacebookSdk.getApplicationContext(), "预加载原生", Toast.LENGTH_LONG).show();
                }
                //每次显示完就清除
                HomePageActivity.nativeAdStackUtil.pop();
                // Set only after the pop, so a true result always means the stack shrank by one.
                showed = true;

            } else if (adObject != null && adObject instanceof UnifiedNativeAd) {
                fl.setVisibility(View.VISIBLE);
                Logger.i("加载了主页面请求的admob原生广告");

                UnifiedNativeAd admobNative = (UnifiedNativeAd) adObject;
                meAd.populateAdmobView(admobNative, fl, "1004");
                if (AppUtils.isDebug(FacebookSdk.getApplicationContext())) {

                    Toast.makeText(FacebookSdk.getApplicationContext(), "预加载原生", Toast.LENGTH_LONG).show();
                }
                HomePageActivity.nativeAdStackUtil.pop();
                showed = true;

            }

        }
        return showed;

    }

}
