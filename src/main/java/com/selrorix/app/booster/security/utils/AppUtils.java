/*
 * Gathers stateless helpers used across the app: weighted random choice, unit conversion, resource
 * strings, network, package and version checks, store links, a device id, the bundled config
 * reader and memory sizes. getBid and getTotalMemory read MeCleanerApplication.sContext instead of
 * taking a context, so that field must be set before they are called. Failed package lookups and
 * failed file reads are caught and give fallback values rather than exceptions.
 */
package com.selrorix.app.booster.security.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.selrorix.app.booster.security.bean.AppConfigCacheBean;
import com.selrorix.app.booster.security.bean.http.AppConfig;
import com.selrorix.app.booster.security.global.MeCleanerApplication;
import com.fenmeren.mesdk.bean.AdParams;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class AppUtils {

    /**
     * 按权重随机：返回true的概率是 a/(a+b)，两个权重都是0时返回false
     */
    public static boolean isRandom(int a, int b) {
        if (a + b <= 0) {
            return false;
        }
        // Example: a=3, b=1 draws from 0..3 and returns true for 0, 1 and 2, which is three times
        // in four.
        return new Random().nextInt(a + b) < a;
    }

    public static boolean isDebug(Context context) {
        // Reads the debuggable flag of the installed package, so the result follows the build that
        // was actually installed.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values; for example, 10dp at
        // density 2.75 gives 27.5+0.5=28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getStr(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String getStrFormat(Context context, int resId, Object... formatArgs) {
        return context.getResources().getString(resId, formatArgs);
    }

    /**
     * 拆分配置里用逗号分隔的列表，空内容返回null
     */
    public static String[] slipStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Example: "a, b,,c" gives [a, b, "", c]; split drops trailing empty items, so "a," gives
        // only [a].
        String[] items = str.split(",");
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
        }
        return items;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // A null active network means there is no connection at all, which is reported as false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 按顺序找第一个还没安装的包，返回它对应的链接；都装了返回null
     */
    public static String getGpLink(Context context, List<String> urls, List<String> pkgs) {
        PackageManager pm = context.getPackageManager();
        // Pairs urls and pkgs by index and stops at the shorter list; the first package whose
        // lookup throws NameNotFoundException picks its link. For example, with pkgs [A, B], A
        // installed and B not, it returns urls[1].
        for (int i = 0; i < pkgs.size() && i < urls.size(); i++) {
            try {
                pm.getPackageInfo(pkgs.get(i), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.i("未安装：" + pkgs.get(i) + " 链接：" + urls.get(i));
                return urls.get(i);
            }
        }
        return null;
    }

    public static void goGp(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isAndroid8() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long getFirstInstallTime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 是否预算渠道：读取 manifest 里 application 的 meta-data "bid"，没有配置时是 "0"
     */
    public static String getBid() {
        // Needs MeCleanerApplication.sContext to be set; any non-null meta-data value, whether
        // number or text, is turned into a string.
        Context context = MeCleanerApplication.sContext;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("bid") != null) {
                return String.valueOf(metaData.get("bid"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 由设备的硬件信息生成的用户id，同一台设备不变
     */
    public static String getUniquePsuedoID() {
        // Each of the six digits after the fixed prefix is one Build field's length mod 10; this
        // string's hash and the fingerprint's hash form the two halves of the UUID.
        String devIdShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial = Build.FINGERPRINT == null ? "serial" : Build.FINGERPRINT;
        return new UUID(devIdShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 读取 assets 里内置的配置：{"appconfig": {...}, "adconfig": [...]}，读取失败返回null
     */
    public static AppConfigCacheBean getAppCfgCache(String assetName, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            // The whole asset is buffered before parsing, because JSONObject needs the complete
            // text.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            JSONObject jsonObject = new JSONObject(out.toString("UTF-8"));
            AppConfigCacheBean cacheBean = new AppConfigCacheBean();
            // A missing section is skipped, so the bean may lack the app config, the ad params or
            // both; only an exception, from reading, parsing or conversion, returns null.
            JSONObject appconfig = jsonObject.optJSONObject("appconfig");
            if (appconfig != null) {
                cacheBean.setAppConfig(GsonUtil.gsonFromJson(appconfig.toString(), AppConfig.class));
            }
            JSONArray adconfig = jsonObject.optJSONArray("adconfig");
            if (adconfig != null) {
                List<AdParams> params = GsonUtil.gsonFromJsonArray(adconfig.toString(), AdParams.class);
                cacheBean.setAdParams(params);
            }
            Logger.i("读取内置配置：" + assetName);
            return cacheBean;
        } catch (Exception e) {
            Logger.i("读取内置配置出错：" + assetName + " " + e.getMessage());
            return null;
        } finally {
            // The stream is closed on every path, including after an exception.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 打开相机
     */
    public static void onStartCamera(Context context) {
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        // NEW_TASK is always added so the camera can be opened from any context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 当前可用内存，单位B
     */
    public static long getCurrentMemory(Context context) {
        // The value is read fresh on each call, so two calls can differ.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * 总内存，单位B。先取系统给的总内存，拿不到时读 /proc/meminfo 的 MemTotal，
     * 都拿不到时用可用内存代替(不会返回0)
     */
    public static long getTotalMemory() {
        Context context = MeCleanerApplication.sContext;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        if (memoryInfo.totalMem > 0) {
            return memoryInfo.totalMem;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // MemTotal:        3915600 kB
                if (line.startsWith("MemTotal:")) {
                    // Example: "MemTotal:        3915600 kB" splits into [MemTotal:, 3915600, kB],
                    // so parts[1] is the kB count and 3915600*1024 = 4009574400 bytes.
                    String[] parts = line.split("\\s+");
                    return Long.parseLong(parts[1]) * 1024;
                }
            }
        } catch (Exception e) {
            // A read or parse error is only logged, and the method goes on to the last fallback.
            Logger.i("读取/proc/meminfo出错：" + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Also reached when /proc/meminfo has no MemTotal line.
        return Math.max(memoryInfo.availMem, 1);
    }
}
