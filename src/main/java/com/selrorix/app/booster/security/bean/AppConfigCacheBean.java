package com.selrorix.app.booster.security.bean;

import com.selrorix.app.booster.security.bean.http.AppConfig;
import com.fenmeren.mesdk.bean.AdParams;

import java.util.List;

/**
 * Holds a list of ad parameters together with an AppConfig, so both travel as one object. Setters
 * store the given references without copying, and both fields start as null.
 */
public class AppConfigCacheBean {

    private List<AdParams> mAdParams;
    private AppConfig mAppConfig;

    public List<AdParams> getAdParams() {
        return mAdParams;
    }

    public void setAdParams(List<AdParams> adParams) {
        this.mAdParams = adParams;
    }

    public AppConfig getAppConfig() {
        return mAppConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.mAppConfig = appConfig;
    }
}
