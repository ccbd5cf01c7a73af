/*
 * Runs the home screen's startup work: permission request, remote config refresh, an install event
 * upload and a one-time launcher shortcut. requestPermissions is the entry point; once permissions
 * are settled it calls getAdRule, upLoadToServer and createShortCut in that order. getAdRule
 * downloads a rule list at most once per interval and downloads a new config only when a rule
 * matches this install and names a different path. Every outcome ends in initConfig on the
 * application handler, which applies the config to preferences, the lock screen and the floating
 * window. getAppConfig and getAdPatamsList return the stored or downloaded config, falling back to
 * the bundled one from initLocaConfig.
 */
package com.selrorix.app.booster.security.ui.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.bean.AppConfigCacheBean;
import com.selrorix.app.booster.security.bean.http.AppConfig;
import com.selrorix.app.booster.security.bean.http.CleanerMessage;
import com.selrorix.app.booster.security.bean.http.MatchRule;
import com.selrorix.app.booster.security.bean.http.Rule;
import com.selrorix.app.booster.security.global.MeCleanerApplication;
import com.selrorix.app.booster.security.global.MeConstant;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.ui.activity.ShortCutActivity;
import com.selrorix.app.booster.security.utils.AESUtil;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.FileUtils;
import com.selrorix.app.booster.security.utils.GsonUtil;
import com.selrorix.app.booster.security.utils.OkHttpUtil;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.solrino.mintcleaner.mylockscreen.lockscreen.LockScreenPresenter;
import com.solrino.mintcleaner.mysuspendedball.FloatWindowPresenter;
import com.fenmeren.mesdk.bean.AdParams;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Drives home page startup: permissions, remote config fetch, event upload and shortcut.
 * mAppConfigBean holds the stored or downloaded config, and mCacheBean holds the bundled fallback.
 */
public class HomePagePresenter {

    /**
     * mContext is the application context, used for preferences, resources and toasts; mActivity
     * is needed for RxPermissions, the shortcut's target class and sendBroadcast.
     */
    private Context mContext;
    /**
     * Created lazily by loadExistingConfig or readRealContentSaceToLocal, so null means nothing
     * has been stored or loaded yet.
     */
    private AppConfigCacheBean mAppConfigBean = null;
    private AppConfigCacheBean mCacheBean = null;
    private HomePageActivity mActivity;
    /**
     * Set by isLoadAdConfig only when it returns true, and getAdConfig reads it, so getAdConfig
     * must only follow a true result.
     */
    private String adConfigPath;
    /**
     * Assigned only when getAdRule starts a download; getAdConfig reuses it, and onDestory checks
     * for null because no download may have started.
     */
    private OkHttpUtil okHttpUtil;
    /**
     * Built in isLoadAdConfig; its config path is replaced by the matched rule's path and later
     * saved as adrule_path when the new config is stored.
     */
    private Rule localRule;
    /**
     * Loads the bundled config at construction so getAppConfig and getAdPatamsList have a fallback
     * before any download finishes.
     */
    public HomePagePresenter(HomePageActivity activity) {
        mContext = MeCleanerApplication.sContext;
        mActivity = activity;
        initLocaConfig();
    }

    /**
     * isFirst is true while firstlaunch_name is empty, and it is sent as "0" on first launch and
     * "1" otherwise.
     */
    public void upLoadToServer() {
        boolean isFirst = false;
        String shortCutName = (String) SharePreferencesUtils.getParam(mContext,"firstlaunch_name","");
        if(TextUtils.isEmpty(shortCutName)) {
            isFirst = true;
        }
        CleanerMessage cleanerMessage = new CleanerMessage();
        CleanerMessage.API api = cleanerMessage.new API("YOUR_API_KEY");
        cleanerMessage.setApi(api);
        cleanerMessage.setCollection("app_bloonsbooster_cleaner");
        // "1010" is the same pubid that getLocalRule puts into the match rule; the country is
        // lowercased in both places.
        CleanerMessage.Properties properties = cleanerMessage.new Properties(AppUtils.getUniquePsuedoID(),"1010",AppUtils.getCountry().toLowerCase(),
                AppUtils.getBid(),String.valueOf(AppUtils.getVersionCode(mContext)),mContext.getPackageName(),isFirst?"0":"1","1");

        cleanerMessage.setProperties(properties);
        // The message object goes to the OkHttpUtil singleton's getData with a URL ending in
        // "data="; no response is handled here.
        OkHttpUtil.getInstance().getData("https://events.example/app_bloonsbooster_cleaner/i?data=",cleanerMessage);
    }

    /**
     * Below JELLY_BEAN none of the branches run, so no config, upload or shortcut work happens at
     * all.
     */
    public void requestPermissions(){
        Logger.i("获取权限ing");
        RxPermissions rxPermission = new RxPermissions(mActivity);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // If any one of the three permissions is missing, all three are requested together;
            // RxPermissions emits a single Boolean that is true only when every requested
            // permission is granted.
            if (!rxPermission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !rxPermission.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || !rxPermission.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                // Request permissions.
                rxPermission
                        .request(Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                // A denial only shows a toast; the same three steps still run, and
                                // storage reads may then fail inside their own error handling.
                                if (!granted) {
                                    Toast.makeText(mContext,mContext.getString(R.string.permission_toast),Toast.LENGTH_LONG).show();
                                }
                                // getAdRule runs first so the config download starts as early as
                                // possible; upLoadToServer reads firstlaunch_name before
                                // createShortCut can write it.
                                getAdRule();
                                upLoadToServer();
                                createShortCut();
                            }
                        });
            } else {
                // Everything is already granted, so the same three steps run without prompting.
                getAdRule();
                upLoadToServer();
                createShortCut();
            }
        }
    }
    /**
     * 拉取配置
     */
    private void getAdRule() {
        // Inside the refresh interval no network call is made and the stored config is applied
        // directly.
        Logger.i("开始判断是否拉取配置");
        if (!isGetCompareRule()){
            initConfig(false);
        }else{
            String url;
            // Debug builds fetch the dev rule list and show a short toast as a visible marker.
            if(AppUtils.isDebug(mContext)){
                url = "https://config.example/app_config_dev/rule.json";
                Toast.makeText(mContext,"t",Toast.LENGTH_SHORT).show();
            }else {
                url = "https://config.example/app_config/rule.json";
            }
            Logger.i("需要拉取");
            okHttpUtil = OkHttpUtil.getInstance();
            // The file is saved under "BloonsBooster/download/" on external storage, and the
            // success callback reads it back as rule.json from that folder.
            okHttpUtil.download(url, "BloonsBooster/download/", new OkHttpUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    String adContent = FileUtils.readFile(Environment.getExternalStorageDirectory() + "/BloonsBooster/download/rule.json");
                    Logger.i("下载文件后读取的内容是：" + adContent);
                    //解密下载的规则内容
                    String realContent = readRealContent(adContent);
                    // Only a matching rule with a changed path leads to the second download; every
                    // other outcome applies the stored config.
                    if (isLoadAdConfig(realContent)){
                        getAdConfig();
                    }else {
                        // initConfig is posted to the application handler rather than called from
                        // the download callback, so config is applied on that handler's thread.
                        MeCleanerApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                initConfig(false);
                            }
                        });
                    }
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onDownloadFailed(final Call call, final Exception e) {
                    MeCleanerApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The inner post makes initConfig run in a later handler message,
                            // after this one has logged the error and cancelled the call.
                            MeCleanerApplication.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    initConfig(false);
                                }
                            });
                            Logger.i("下载失败:"+e.getMessage());
                            call.cancel();
                        }
                    });
                }
            });
        }
    }

    /**
     * 读取加密文件并解密
     * @param content
     * @return
     */
    private String readRealContent(String content) {
        // AESUtil decrypts with a key derived from the context; the plaintext is the JSON that
        // Gson parses next.
        return AESUtil.decrypt(content,mContext);
    }
    /**
     * 判断是否拉取配置文件
     * @param adContent
     */
    private boolean isLoadAdConfig(String adContent) {
        // Example: stored adrule_path "cfg/a.json", matching rule path "cfg/b.json" sets
        // adConfigPath to "cfg/b.json" and returns true; a matching rule with "cfg/a.json" returns
        // false. Any parse error also returns false.
        boolean isLoad = false;
        //获取本地匹配规则
        localRule = getLocalRule();
        try{
            if(localRule != null) {
                List<Rule> rules = GsonUtil.gsonFromJsonArray(adContent,Rule.class);
                for (Rule rule : rules) {
                    Logger.i("解析的匹配rule："+rule.toString());
                    Logger.i("解析到的pubid是："+rule.getMatchRule().getPubid()+" 本地的pubid是："+localRule.getMatchRule().getPubid());
                    // Rules with a null pubid are skipped, and a match is decided by
                    // MatchRule.equals against the locally built match rule.
                    if(rule.getMatchRule().getPubid() != null && rule.getMatchRule().equals(localRule.getMatchRule())) {
                        if(!rule.getConfigPath().equals(localRule.getConfigPath())) {
                            adConfigPath = rule.getConfigPath();
                            Logger.i("匹配到了，新的json下载路径是："+adConfigPath);
                            localRule.setConfigPath(adConfigPath);
                            isLoad = true;
                        }
                        // The first matching rule ends the loop even when its path is unchanged,
                        // so later rules are never considered.
                        break;
                    }else {
                        Logger.i("没有匹配到或者版本号相同。");
                    }
                }
            }
        }catch (Exception e){
            Logger.i("isLoadAdConfig-json解析出错: "+e.getMessage());
            e.printStackTrace();
        }

        return isLoad;
    }

    /**
     * 获取本地的匹配规则
     * @return
     */
    private Rule getLocalRule() {
        // Any exception while collecting the device values makes this return null, which makes
        // isLoadAdConfig return false.
        Rule rule = null;
        try{
            rule = new Rule();

            String adRulePath = (String) SharePreferencesUtils.getParamConfig(mContext,"adrule_path","");
            rule.setConfigPath(adRulePath);

            MatchRule matchRule = new MatchRule();
            matchRule.setPubid("1010");
            String versionCode = String.valueOf(AppUtils.getVersionCode(mContext));
            matchRule.setVersioncode(versionCode);
            //时间是毫秒
            long time = System.currentTimeMillis() - AppUtils.getFirstInstallTime(mContext);
            matchRule.setInstallTime(String.valueOf(time));
            Logger.i("安装的时间是："+matchRule.getInstallTime());
            matchRule.setCountry(AppUtils.getCountry().toLowerCase());
            matchRule.setBid(AppUtils.getBid());
            rule.setMatchRule(matchRule);
            Logger.i("收集的信息是："+rule.toString());
        }catch (Exception e) {
            e.printStackTrace();
            Logger.i(e.getMessage());
            rule = null;
        }
        return rule;
    }

    /**
     * 获取配置文件
     */
    private void getAdConfig(){
        Logger.i("从rule里截取到的url是："+adConfigPath);
        // Takes everything after the last "/": "cfg/v2.json" gives "v2.json", and a path with no
        // "/" is used whole because lastIndexOf returns -1.
        final String fileName = adConfigPath.substring(adConfigPath.lastIndexOf("/")+1,adConfigPath.length());
        Logger.i("名字是："+fileName);
        okHttpUtil.download(adConfigPath, "BloonsBooster/download/", new OkHttpUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // The download lands in the same folder as the rule list, so the file is read back
                // by its derived name.
                String result = FileUtils.readFile(Environment.getExternalStorageDirectory() + "/BloonsBooster/download/"+fileName);
                Logger.i("下载读取的内容是："+result);
                // readRealContentSaceToLocal has already updated mAppConfigBean and stored the ad
                // list by the time it returns non-null.
                JSONObject json = readRealContentSaceToLocal(result);
                // Content that does not decode to a config is not stored: the stored config is
                // applied as after a failed download.
                if (json == null) {
                    MeCleanerApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            initConfig(false);
                        }
                    });
                    return;
                }
                Logger.i("第一次存储进去的appconfig是："+json.toString());
                // adcompare_time restarts the refresh interval, and saving adrule_path makes the
                // next comparison treat this path as current, so the same config isn't downloaded
                // again.
                SharePreferencesUtils.setParamConfig(mContext, "appconfig",json.toString());
                SharePreferencesUtils.setParamConfig(mContext, "adcompare_time",System.currentTimeMillis());
                SharePreferencesUtils.setParamConfig(mContext,"adrule_path",localRule.getConfigPath());
                MeCleanerApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // true skips loadExistingConfig because mAppConfigBean already holds the
                        // freshly parsed config.
                        initConfig(true);
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(final Call call, final Exception e) {
                MeCleanerApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // adcompare_time is left unchanged on failure, so the next getAdRule call
                        // is allowed to try again.
                        initConfig(false);
                        Logger.i("下载最终的配置文件出错："+e.getMessage());
                        call.cancel();
                    }
                });
            }
        });
    }

    /**
     * 配置的初始化
     */
    private void initConfig(boolean isNew) {
        // If no config exists, the method returns before touching any setting, and all exceptions
        // are logged and swallowed.
        try {
            if (!isNew) {
                loadExistingConfig();
            }
            if (mAppConfigBean == null || mAppConfigBean.getAppConfig() == null) {
                return;
            }
            // -1 means the cache size was never set; it is seeded once from the config, and later
            // configs don't overwrite it.
            int cacheFileSize = (Integer) SharePreferencesUtils.getParam(mContext, "key_auto_cleaner_cacel", -1);
            if (cacheFileSize == -1) {
                SharePreferencesUtils.setParam(mContext, "key_auto_cleaner_cacel", mAppConfigBean.getAppConfig().getAutoCleanCachesize());
            }
            // is_screen_lockable is copied from the config only once; after is_fetched_lockscreen
            // is set, later configs no longer change it here.
            boolean isLocalLock = (boolean)SharePreferencesUtils.getParam(mContext,"is_fetched_lockscreen",false);
            if(!isLocalLock) {
                boolean isLock = mAppConfigBean.getAppConfig().isLockStatus();
                SharePreferencesUtils.setParam(mContext,"is_screen_lockable",isLock);
                SharePreferencesUtils.setParam(mContext,"is_fetched_lockscreen",true);
            }

            // 检测当前时间是否已经超过锁屏关闭时间，如果超过，则重新开启锁屏
            long nowTime = System.currentTimeMillis();
            long endTime = (long)SharePreferencesUtils.getParam(mContext,"off_screenlock_time",-1L);
            if(endTime > 0){
                // endTime is multiplied by 3600 * 1000, so it is treated as hours and compared
                // with the current time in milliseconds; the lock is re-enabled once now exceeds
                // that value. A default of -1 or 0 skips the check.
                long diff = (nowTime - 3600 * endTime * 1000);
                if(diff > 0){
                    SharePreferencesUtils.setParam(mContext,"is_screen_lockable",true);
                }
            }

            boolean isLock = (boolean) SharePreferencesUtils.getParam(mContext, "is_screen_lockable", false);
            // The lock switch is only pushed on Android 7.x (N) and below; on newer versions the
            // stored flag is computed but not applied.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) { //仅在7.0及以下设置锁屏开关
                LockScreenPresenter.getInstance().setLockSwitch(isLock);
            }

            boolean isBallStatus = (boolean) SharePreferencesUtils.getParam(mContext, "key_float_windows_ball_status", false);
            // The ball status comes from preferences, not from the config; turning it off also
            // stops any running floating window.
            if (isBallStatus) {
                FloatWindowPresenter.getInstance().setFloatWindowsSwitch(true);

            } else {
                FloatWindowPresenter.getInstance().setFloatWindowsSwitch(false);
                FloatWindowPresenter.getInstance().stopFloatWindow(mContext);

            }
        } catch (Exception e) {
            Logger.i("initConfig-json解析出错："+e.getMessage());
        }
    }

    /**
     * 从本地读取以前已经下载过的appConfig
     * @return
     */
    public AppConfigCacheBean loadExistingConfig()  {
        // The ad list is read with getParam under "adconfig", and the app config with
        // getParamConfig under "appconfig".
        Logger.i("不需要拉取");
        String json = (String) SharePreferencesUtils.getParam(mContext, "adconfig","");
        // A missing ad list resets adcompare_time to -1, which forces a rule download on the next
        // getAdRule call.
        if (!TextUtils.isEmpty(json)) {
            List<AdParams> adParamslocalList = GsonUtil.gsonFromJsonArray(json,AdParams.class);
            if (mAppConfigBean == null) {
                mAppConfigBean = new AppConfigCacheBean();
            }
            mAppConfigBean.setAdParams(adParamslocalList);
        } else {
            SharePreferencesUtils.setParamConfig(mContext, "adcompare_time", -1L);
        }

        String app = (String) SharePreferencesUtils.getParamConfig(mContext,"appconfig","");
        Logger.i("本地存储的appconfig是："+app);
        if(!TextUtils.isEmpty(app)){
            AppConfig appConfig = GsonUtil.gsonFromJson(app,AppConfig.class);
            if(mAppConfigBean == null) {
                mAppConfigBean = new AppConfigCacheBean();
            }
            mAppConfigBean.setAppConfig(appConfig);
        }
        // Stays null when neither value is stored, and callers use that to fall back to the
        // bundled config.
        return mAppConfigBean;
    }
    /**
     * 解密并解析JSON文件，广告列表存储到本地
     * @param result
     */
    private JSONObject readRealContentSaceToLocal(String result) {
        // The decrypted text must be a JSON object with an "appconfig" object and an "adconfig"
        // array; if either is missing, parsing throws and the method returns null.
        JSONObject json = new JSONObject();
        try {
            String content = readRealContent(result);
            JSONObject jsonObject = new JSONObject(content);
            //解析配置
            json = jsonObject.optJSONObject("appconfig");
            AppConfig appConfig = GsonUtil.gsonFromJson(json.toString(), AppConfig.class);
            //解析广告内容
            JSONArray array = jsonObject.optJSONArray("adconfig");
            List<AdParams> params = GsonUtil.gsonFromJsonArray(array.toString(),AdParams.class);
            if (mAppConfigBean == null) {
                mAppConfigBean = new AppConfigCacheBean();
            }
            // Both parts are set only after both parsed, so a failed parse leaves mAppConfigBean
            // as it was.
            mAppConfigBean.setAppConfig(appConfig);
            mAppConfigBean.setAdParams(params);
            SharePreferencesUtils.setDataList(mContext, "adconfig", params);
        }catch (Exception e){
            Logger.i("解析test出错："+e.getMessage());
            json = null;
        }
        return json;
    }

    /**
     * 判断是否比较规则
     * debug环境比较规则间隔30秒，正式环境间隔1个小时
     * @return true 拉取比较规则
     *         false  不需要拉取比较规则
     */
    private boolean isGetCompareRule() {
        // -1, the default and the value set by loadExistingConfig, always allows a download.
        // Example in release: last fetch 45 minutes ago gives diff 2,700,000, which is no more
        // than 3,600,000, so no download.
        boolean isNext = true;
        long lasttime = (long)SharePreferencesUtils.getParamConfig(mContext, "adcompare_time",-1L);
        if(lasttime < 0){
            isNext = true;
        } else {
            long nowtime = System.currentTimeMillis();
            long diff = nowtime - lasttime;
            if(AppUtils.isDebug(mContext)) {
                if (diff > (30 * 1000)) {
                    isNext = true;
                } else {
                    isNext = false;
                }
            }else {
                if(diff <= (60 * 60 * 1000)) {
                    isNext = false;
                }
            }
        }
        return isNext;
    }

    /**
     * 创建一个快捷方式到桌面
     */
    private void createShortCut() {
        // Runs once: the name is stored after the broadcast, and a non-empty value makes later
        // launches skip it.
        String shortCutName = (String) SharePreferencesUtils.getParam2(mContext,"firstlaunch_name","");
        if (TextUtils.isEmpty(shortCutName)) {
            Logger.i("创建一键清理快捷方式");
            shortCutName = mContext.getResources().getString(R.string.oneKeyClean);
            Intent intent = new Intent();
            intent.setClass(mActivity, ShortCutActivity.class);
            // The launcher starts ShortCutActivity with this custom action when the shortcut is
            // tapped.
            intent.setAction("clean.intent.action.onekey");

            Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
            // 是否允许重复创建
            shortcutintent.putExtra("duplicate", false);
            // 快捷方式的图标和点击后的操作
            Parcelable icon = Intent.ShortcutIconResource.fromContext(mContext, R.drawable.launch_icon);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

            mActivity.sendBroadcast(shortcutintent);
            SharePreferencesUtils.setParam2(mContext,"firstlaunch_name",mContext.getResources().getString(R.string.oneKeyClean));
        }
    }
    /**
     * 初始化广告配置
     *
     * @return
     */
    private AppConfigCacheBean initLocaConfig() {
        // The bundled config is reloaded unless the cached copy is complete, meaning it has an app
        // config and a non-empty ad list. Debug builds read the debug variant.
        if (mCacheBean == null || mCacheBean.getAppConfig() == null || mCacheBean.getAdParams() == null || mCacheBean.getAdParams().size()==0) {
            //判断是否debug环境
            if (AppUtils.isDebug(MeCleanerApplication.sContext)) {
                mCacheBean = AppUtils.getAppCfgCache(MeConstant.APPDEBUGCONFIG,mContext);
            } else {
                mCacheBean = AppUtils.getAppCfgCache(MeConstant.APPCONFIG, mContext);
            }
        }

        return mCacheBean;
    }
    public AppConfig getAppConfig() {
        if (mAppConfigBean == null) {
            // Stored or downloaded config is preferred; the bundled config is used only when
            // nothing is stored. Once mAppConfigBean exists, its AppConfig is returned even if
            // null.
            AppConfigCacheBean appConfigCacheBean = loadExistingConfig();
            if (appConfigCacheBean != null) {
                return appConfigCacheBean.getAppConfig();
            } else {
                AppConfigCacheBean cacheBean = initLocaConfig();
                if(cacheBean != null){
                    return cacheBean.getAppConfig();
                }
            }
        }

        // Reached with null when nothing is stored and the bundled config could not be loaded.
        if(mAppConfigBean == null)
            return null;

        return mAppConfigBean.getAppConfig();
    }

    /**
     * Mirrors getAppConfig for the ad list. Once mAppConfigBean exists, its list is returned even
     * if null, for example when only appconfig was stored.
     */
    public List<AdParams> getAdPatamsList() {
        if (mAppConfigBean == null) {
            AppConfigCacheBean appConfigCacheBean = loadExistingConfig();
            if (appConfigCacheBean != null) {
                return appConfigCacheBean.getAdParams();
            } else {
                AppConfigCacheBean cacheBean = initLocaConfig();
                if(cacheBean != null) {
                    Logger.i("本地下载存储配置为空，获取ME配置");
                    return cacheBean.getAdParams();
                }
            }
        }

        if(mAppConfigBean == null){
            return null;
        }

        return mAppConfigBean.getAdParams();
    }

    /**
     * Cancels calls only when this presenter has started a download; with okHttpUtil null there is
     * nothing to cancel.
     */
    public void onDestory(){
        if (okHttpUtil != null)
            okHttpUtil.cancelAll();
    }
}
