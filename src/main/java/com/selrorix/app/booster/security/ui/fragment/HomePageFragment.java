/*
 * Runs the home screen as two tabs, home and tools, and stores the chosen tab under
 * key_homepage_state (0 for home, 1 for tools), which onResume restores. The tools tab shows a
 * random local promo image and starts a chain of three native ad ids, 00505, then 00504, then
 * 00506, each loaded into its own container. A success hides the image and the other containers,
 * and a failure moves on to the next id. Tapping the image opens a store link built from the app
 * config, and the feature tiles open fragments through the host activity and log a Firebase event.
 * A background color animation runs when the last clean is at least 30 minutes old.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.bean.http.AppConfig;
import com.selrorix.app.booster.security.global.MeConstant;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.utils.AnimatorUtils;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.FirebaseEventUtils;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.selrorix.app.booster.security.utils.TimeUtils;
import com.fenmeren.mesdk.MeAd;
import com.fenmeren.mesdk.adinterface.LoadAdStatusListener;
import com.fenmeren.mesdk.bean.AdParams;
import com.fenmeren.mesdk.util.LogguerUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class HomePageFragment extends Fragment {

    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.iv_tool)
    ImageView ivTool;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.rl_medium)
    RelativeLayout rlMedium;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_home)
    RelativeLayout mRlHome;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.fl_2)
    FrameLayout fl2;
    @BindView(R.id.fl_3)
    FrameLayout fl3;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.iv_native)
    ImageView ivNative;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_memu)
    ImageView tvMemu;
    @BindView(R.id.sv)
    ScrollView sv;
    Unbinder unbinder;
    /**
     * Assigned in initData from getActivity(); the cast fails if the host is not a
     * HomePageActivity.
     */
    private HomePageActivity homeActivity;
    private MeAd meAd;
    /**
     * Mirrors the stored tab, 0 for home and 1 for tools; the tools click reads it before
     * overwriting it, to tell whether the user came from home.
     */
    private int homePage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must run after bind, because initData uses bound views and starts the background
        // animation on rlBg.
        initData();
        return view;
    }

    private void initData() {
        tvMemu.setVisibility(View.GONE);
        ivAd.setVisibility(View.GONE);
        homeActivity = (HomePageActivity) getActivity();

        FirebaseEventUtils.recordEvent(homeActivity, getString(R.string.event_name_home), TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
        showBgColor();
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The default of 0 makes a first launch, with nothing stored, open on the home tab.
        homePage = (int) SharePreferencesUtils.getParam(homeActivity, "key_homepage_state", 0);
        changePage(homePage);
        //如果之前就在工具页面 就展示图片
        if (homePage == 1) {
            // Resuming on the tools tab picks a random image: nextInt(length) returns 0 to
            // length-1, so with three images the index is 0, 1 or 2.
            Random random = new Random();
            int index = random.nextInt(MeConstant.AdNativeImage1005.length);
            ivNative.setImageResource(MeConstant.AdNativeImage1005[index]);
            ivNative.setVisibility(View.VISIBLE);

            if (homeActivity != null) {
                // Ads are reloaded on every resume while the tools tab is selected.
                loadAd();
            }
        }
    }

    /**
     * Page 0 shows the home sections and hides the tools scroll view; any other value shows the
     * scroll view and hides them. The two tab icons swap between highlighted and dark drawables,
     * and showBgColor runs again.
     */
    private void changePage(int page) {
        showBgColor();
        rlMedium.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        rlTop.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        rlTitle.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        sv.setVisibility(page == 0 ? View.GONE : View.VISIBLE);
        ivHome.setBackgroundResource(page == 0 ? R.drawable.homepage_home : R.drawable.homepage_home_black);
        ivTool.setBackgroundResource(page == 0 ? R.drawable.homepage_tool_black : R.drawable.homepage_tool);
    }


    private void loadAd() {
        // A null list loads nothing; otherwise only the first open 00505 entry is used, because of
        // the break.
        List<AdParams> adPatamsList = homeActivity.getAdParamsList();
        if (adPatamsList != null) {

            for (AdParams adParams : adPatamsList) {
                if (adParams.getAdId().equals("00505") && adParams.isOpen()) {
                    FirebaseEventUtils.recordEvent(homeActivity, "ME_AD_Native", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));

                    meAd = new MeAd(homeActivity.getApplicationContext(), new LoadAdStatusListener() {

                        @Override
                        public void success() {
                            // The image is made INVISIBLE, so it keeps its layout space, while the
                            // other two containers are made GONE, so only the loaded ad shows.
                            setVisible(ivNative, View.INVISIBLE);
                            setVisible(fl2, View.GONE);
                            setVisible(fl3, View.GONE);
                            setVisible(fl, View.VISIBLE);
                        }

                        @Override
                        public void fail() {
                            // On failure the chain continues with id 00504 into fl2.
                            loadAd2();
                        }

                        @Override
                        public void adclick() {

                        }

                        @Override
                        public void close() {

                        }
                    });
                    meAd.setAdParams(adParams);
                    meAd.loadAd(fl);

                    break;


                }
            }
        }
    }

    private void loadAd2() {
        List<AdParams> adPatamsList = homeActivity.getAdParamsList();

        if (adPatamsList != null) {

            for (AdParams adParams : adPatamsList) {

                if (adParams.getAdId().equals("00504") && adParams.isOpen()) {
                    meAd = new MeAd(homeActivity.getApplicationContext(), new LoadAdStatusListener() {

                        @Override
                        public void success() {
                            setVisible(ivNative, View.INVISIBLE);
                            setVisible(fl, View.GONE);
                            setVisible(fl3, View.GONE);
                            setVisible(fl2, View.VISIBLE);
                        }

                        @Override
                        public void fail() {
                            // On failure the chain continues with id 00506 into fl3.
                            loadAd3();
                        }

                        @Override
                        public void adclick() {

                        }

                        @Override
                        public void close() {

                        }
                    });
                    meAd.setAdParams(adParams);
                    meAd.loadAd(fl2);

                    break;

                }
            }
        }
    }

    private void loadAd3() {
        List<AdParams> adPatamsList = homeActivity.getAdParamsList();

        if (adPatamsList != null) {
            for (AdParams adParams : adPatamsList) {

                // Last id in the chain: its fail callback is empty, so if all three loads fail the
                // local image stays visible.
                if (adParams.getAdId().equals("00506") && adParams.isOpen()) {
                    meAd = new MeAd(homeActivity.getApplicationContext(), new LoadAdStatusListener() {

                        @Override
                        public void success() {
                            setVisible(ivNative, View.INVISIBLE);
                            setVisible(fl, View.GONE);
                            setVisible(fl2, View.GONE);
                            setVisible(fl3, View.VISIBLE);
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
                    meAd.loadAd(fl3);

                    break;

                }
            }
        }
    }

    /**
     * Skips null views; ButterKnife sets bound fields to null on unbind, so ad callbacks arriving
     * after onDestroyView change nothing.
     */
    private void setVisible(View view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LifeCircle").i("HPF  onViewCreated");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound views are null, which the setVisible guards depend on.
        unbinder.unbind();
        Logger.t("LifeCircle").i("HPF  onDestroyView");
    }

    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.t("LifeCircle").i("HPF  onDestroy");

    }

    @OnClick({R.id.iv_center, R.id.rl_internetboost, R.id.rl_phoneboost,
            R.id.rl_batterysaver, R.id.rl_tool_battery, R.id.rl_tool_phoneboost, R.id.rl_tool_internet, R.id.rl_tool_softmanage,
            R.id.rl_tool_ignorelist, R.id.rl_tool_language, R.id.rl_tool_settings, R.id.ll_home, R.id.ll_tool, R.id.iv_native})
    public void onViewClicked(View view) {
        // Cases that set no feature name (tab switches, the image, soft manage, ignore list,
        // language, settings) still reach the final recordEvent with this initial value.
        String eventName = "";
        switch (view.getId()) {
            case R.id.ll_home:
                // The stored value is written before the UI changes, so a later onResume restores
                // the home tab.
                SharePreferencesUtils.setParam(homeActivity, "key_homepage_state", 0);
                changePage(0);
                homePage = 0;
                break;

            case R.id.ll_tool:

                // Storing 1 here makes onResume reopen the tools tab and reload its ads.
                SharePreferencesUtils.setParam(homeActivity, "key_homepage_state", 1);
                changePage(1);
                sv.scrollTo(0, 0);

                // homePage still holds the previous tab at this point and is set to 1 only at the
                // end of the case, so the image shows only when switching from home, not on
                // repeated taps.
                if (homePage == 0) {
                    //从主页点到工具箱才展示本地原生广告
                    FirebaseEventUtils.recordEvent(homeActivity, "ME_AD_SHOW_LOCAL_NATIVE", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
                    Logger.i("展示本地原生广告图片");
                    Random random = new Random();
                    int index = random.nextInt(MeConstant.AdNativeImage1005.length);
                    ivNative.setImageResource(MeConstant.AdNativeImage1005[index]);
                    //设置本地广告可见
                    ivNative.setVisibility(View.VISIBLE);

                }
                if (homeActivity != null) {
                    // Ads load on every tools tap, even when the tools tab is already showing.
                    loadAd();
                }
                homePage = 1;
                break;

            case R.id.iv_native:

                // Both lists stay empty when the config is null or a split yields nothing; the
                // lists and the context are then passed to AppUtils.getGpLink, and nothing opens
                // when it returns null.
                AppConfig appConfig = homeActivity.getAppConfig();
                List<String> gpUrls = new ArrayList<>();
                List<String> gpPkgs = new ArrayList<>();
                if (appConfig != null) {
                    String[] meGpurls = AppUtils.slipStr(appConfig.getGpurls());
                    String[] meGpPgks = AppUtils.slipStr(appConfig.getGppkgs());
                    if (meGpurls != null && meGpurls.length > 0) {
                        Collections.addAll(gpUrls, meGpurls);
                    }

                    if (meGpPgks != null && meGpPgks.length > 0) {
                        Collections.addAll(gpPkgs, meGpPgks);
                    }
                }

                LogguerUtil.i("接收到urls： " + gpUrls.toString());
                LogguerUtil.i("接收到包名是： " + gpPkgs.toString());
                FirebaseEventUtils.recordEvent(homeActivity, "ME_AD_CLICI_LOCAL_NATIVE", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
                String gpLink = AppUtils.getGpLink(homeActivity.getApplicationContext(), gpUrls, gpPkgs);
                if (gpLink != null) {
                    AppUtils.goGp(homeActivity, gpLink);
                }
                break;

            case R.id.iv_center:
                // Each feature tile opens its fragment and sets the event name; paired home and
                // tools tiles, such as rl_internetboost and rl_tool_internet, share one case and
                // so the same fragment and event.
                homeActivity.startToFragment(LottieFragmentOne.getInstance());
                eventName = homeActivity.getString(R.string.event_name_filesclean);
                break;
            case R.id.rl_internetboost:
            case R.id.rl_tool_internet:
                homeActivity.startToFragment(LottieFragmentTow.getInstance());
                eventName = homeActivity.getString(R.string.event_name_appmanager);
                break;

            case R.id.rl_batterysaver:
            case R.id.rl_tool_battery:
                homeActivity.startToFragment(LottieFragmentThree.getInstance());
                eventName = homeActivity.getString(R.string.event_name_savebattery);
                break;
            case R.id.rl_phoneboost:
            case R.id.rl_tool_phoneboost:

                homeActivity.startToFragment(LottieFragmentFour.getInstance());
                eventName = homeActivity.getString(R.string.event_name_onekeyclean);
                break;
            case R.id.rl_tool_softmanage:
                homeActivity.startToFragment(new SoftManageFragment());
                break;
            case R.id.rl_tool_ignorelist:
                homeActivity.startToFragment(new SettingIgnoreFragment());
                break;
            case R.id.rl_tool_language:
                homeActivity.startToFragment(new SettingLanguageFragment());

                break;
            case R.id.rl_tool_settings:
                homeActivity.startToFragment(new SettingFragment());

                break;

        }
        // Runs for every handled click, using whatever eventName the case left.
        FirebaseEventUtils.recordEvent(homeActivity, eventName, TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
    }

    /**
     * Compares the current time against the stored last clean time: 30 * 60 * 1000 is 1,800,000
     * ms. With nothing stored, the default of -1 makes the difference larger than that, so the
     * animation runs. For a clean 10 minutes ago the difference is 600,000 ms, below the limit, so
     * nothing runs. When it does run, the animation moves rlBg through four colors over 1500 ms.
     */
    private void showBgColor() {
        long nowTime = System.currentTimeMillis();
        long cleanTime = (long) SharePreferencesUtils.getParam(getActivity(), "key_fm_one", -1L);
        if (nowTime - cleanTime >= 30 * 60 * 1000) {
            AnimatorUtils.startColorChangeAnimator(0xFF2DB5C2, 0xFFEE2622, 0xFF17EDCC,
                    0xFFEE7822, rlBg, 1500);
        }
    }

}
