/*
 * Static names and drawable ids shared across the app: the two asset file names for the built-in
 * config and three arrays of local ad images, grouped by where they are shown.
 */
package com.selrorix.app.booster.security.global;

import com.selrorix.app.booster.security.R;

/**
 * 全局常量：内置配置文件名和本地广告图片
 */
public class MeConstant {

    //内置配置（assets），远程配置拿不到时使用
    public static final String APPCONFIG = "appconfig.json";
    public static final String APPDEBUGCONFIG = "appconfig_debug.json";

    //结果页本地原生广告图片
    public static final int[] AdNativeImag = {R.drawable.ad_native_1, R.drawable.ad_native_2, R.drawable.ad_native_3};
    //工具页本地原生广告图片
    public static final int[] AdNativeImage1005 = {R.drawable.ad_native_1005};
    //本地插屏图片
    public static final int[] AdCPImag = {R.drawable.ad_cp_1, R.drawable.ad_cp_2, R.drawable.ad_cp_3};
}
