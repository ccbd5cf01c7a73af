package com.selrorix.app.booster.security.manager;

import android.os.Build;

import com.selrorix.app.booster.security.bean.http.AppConfig;
import com.selrorix.app.booster.security.global.MeCleanerApplication;
import com.selrorix.app.booster.security.meservice.AutoCleanClickService;
import com.selrorix.app.booster.security.meservice.OutInterstitialIntentService;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AutoCleanerHelp {
    //显示的类型
    public static final String AUTO = "auto";
    public static final String CP = "cp";
    public static final String CP_AUTO = "cp_auto";

    private static long lastClickTime;
    /**
     * 点击间隔不能少于8s
     */
    private static final int MIN_CLICK_DELAY_TIME = 8000;

    /**
     * 防止快速点击
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime <= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    public static void showAutoOrInterstitial() {
        if (!isFastClick()) {
            AutoCleanerHelp.setAllMaxTimeInitialized();
            //开始分配，显示插屏或者自动清理
            final AppConfig appConfig = HomePageActivity.getActivity().getAppConfig();
            if (appConfig == null || whereShow(appConfig) == null) {
                return;
            }
            switch (whereShow(appConfig)) {
                case AUTO:
                    startAutoClean();
                    break;
                case CP:
                    OutInterstitialIntentService.start(MeCleanerApplication.sContext);
                    break;
                case CP_AUTO:

                    double rand = Math.random();

                    boolean show = rand > 0.5;
                    if (show) {
                        startAutoClean();
                    } else {
                        OutInterstitialIntentService.start(MeCleanerApplication.sContext);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 启动自动清理，记录当日清理次数和这次清理的时间（whereShow 读取）
     */
    private static void startAutoClean() {
        int autoCleanTime = (int) SharePreferencesUtils.getParam2(MeCleanerApplication.sContext, "autoclean_clean_time", 0);
        SharePreferencesUtils.setParam2(MeCleanerApplication.sContext, "autoclean_clean_time", autoCleanTime + 1);
        SharePreferencesUtils.setParam(MeCleanerApplication.sContext, "autoclean_clean_interval", System.currentTimeMillis());
        AutoCleanClickService.start(MeCleanerApplication.sContext);
    }

    /**
     * 判断显示哪个，或者两个都不显示
     *
     * @return 显示的标识
     */
    private static String whereShow(AppConfig appconfig) {
        long now = System.currentTimeMillis();

        //判断自动清理
        //判断开关
        boolean autoCleanStatus = appconfig.isAutoCleanStatus();
        int autoCleanTime = (int) SharePreferencesUtils.getParam2(MeCleanerApplication.sContext,
                "autoclean_clean_time", 0);
        Logger.t("Me_auto").i("UnLockScreenBroadCast:  当日已经清理的次数： " + autoCleanTime + " 配置中的最大次数: " + appconfig.getAutoCleanMaxTime());
        //判断缓存大小
        int autoCachesize = (int) SharePreferencesUtils.getParam(MeCleanerApplication
                .sContext, "key_auto_cleaner_cacel", 0);
        //判断清理的时间间隔是否超过
        long autoCleanIntervalTime = (long) SharePreferencesUtils.getParam(MeCleanerApplication
                .sContext, "autoclean_clean_interval", 0L);

        boolean autoTimeStatus = false;
        if (now - autoCleanIntervalTime >= appconfig.getAutoCleanInterval() * 1000L) {
            //间隔超过设定时间
            autoTimeStatus = true;
        }

        //已用内存占比是否超过设定值
        boolean autoCacheStatus = false;
        long current = AppUtils.getCurrentMemory(MeCleanerApplication.sContext);
        long total = AppUtils.getTotalMemory();
        if ((((total - current) * 100) / total) > autoCachesize) {
            autoCacheStatus = true;
        }

        Logger.t("Me_auto").i("插屏间隔时间差值" + (total - current));

        //判断插屏
        boolean cpStatus = false;
        boolean cpTimeStatus = false;
        cpStatus = appconfig.isCp_open_status();
        int cp_time = (int) SharePreferencesUtils.getParam2(MeCleanerApplication.sContext,
                "cp_time", 0);
        Logger.t("Me_auto").i("插屏： " + cp_time + " 配置中的最大次数: " + appconfig.getCp_max_show_time());

        //判断时间间隔

        long cp_interval_time = (long) SharePreferencesUtils.getParam(MeCleanerApplication
                .sContext, "cp_interval", 0L);
        if (now - cp_interval_time >= appconfig.getCp_interval_time() * 1000) {
            cpTimeStatus = true;
        }
        Logger.t("Me_auto").i("插屏间隔时间差值" + (now - cp_interval_time));

        //判断最后显示的是哪个插屏或者都不显示
        String where = "";
        if ((autoCleanStatus && autoCleanTime < appconfig.getAutoCleanMaxTime())
                && autoTimeStatus == true && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && autoCacheStatus && (cpStatus &&
                (cp_time < appconfig.getCp_max_show_time()) && cpTimeStatus)) {
            //两个开关都开启，显示两个中一个
            where = CP_AUTO;
        } else if (autoCleanStatus && autoCleanTime < appconfig.getAutoCleanMaxTime() && autoTimeStatus == true && Build
                .VERSION
                .SDK_INT <= Build.VERSION_CODES.N && autoCacheStatus) {//自动清理
            //自动清理显示
            Logger.t("Me_auto").i("展示自动清理");
            where = AUTO;
        } else if (cpStatus && (cp_time < appconfig.getCp_max_show_time()) && cpTimeStatus) {//插屏
            Logger.t("Me_auto").i("展示插屏");
            where = CP;
        }
        return where;
    }

    /**
     * 检测自动清理，和插屏单日清理次数是否初始化
     */
    public static void setAllMaxTimeInitialized() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmm");
        Date currentTime = new Date();
        long nowData = Long.valueOf(sdf.format(currentTime));
        Logger.t("Me_auto").i("当前时间是：" + nowData);


        //如果大于一天，要将所有的最大时间设置为0
        long lastTime = (long) SharePreferencesUtils.getParam(MeCleanerApplication
                .sContext, "me_last_time", 0L);
        Logger.t("Me_auto").i("上次记录的时间是：" + lastTime);
        if (lastTime == 0L) {//第一次启动时重置时间
            SharePreferencesUtils.setParam(MeCleanerApplication
                    .sContext, "me_last_time", Long.valueOf(sdf.format(currentTime)));
        } else {
            if (nowData - lastTime > 1440) {//1440为一天
                Logger.t("Me_auto").i("超过1天了，清零");
                SharePreferencesUtils.setParam2(MeCleanerApplication
                        .sContext, "autoclean_clean_time", 0);
                SharePreferencesUtils.setParam2(MeCleanerApplication
                        .sContext, "cp_time", 0);
                SharePreferencesUtils.setParam(MeCleanerApplication
                        .sContext, "me_last_time", nowData);
            }
        }
    }
}
