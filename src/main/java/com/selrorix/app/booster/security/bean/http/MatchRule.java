/*
 * Gson fills the five string fields from the JSON keys in the annotations. equals runs pubid,
 * versioncode, country and bid through matchField, then parses installTime as a long only when the
 * rule sets one. The test is one-sided, so a.equals(b) and b.equals(a) can differ when only one of
 * them leaves fields empty.
 */
package com.selrorix.app.booster.security.bean.http;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 规则的匹配条件。远程规则调用 equals(本地条件)：远程没有填的字段匹配任何值；
 * installTime 在远程规则里是安装后至少经过的毫秒数，本地的是安装后已经过的毫秒数。
 */
public class MatchRule {
    @SerializedName("pubid")
    private String pubid;
    @SerializedName("versioncode")
    private String versioncode;
    @SerializedName("install_time")
    private String installTime;
    @SerializedName("country")
    private String country;
    @SerializedName("bid")
    private String bid;

    public String getPubid() {
        return pubid;
    }

    public void setPubid(String pubid) {
        this.pubid = pubid;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * @param o 本地收集的条件
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MatchRule)) return false;
        MatchRule local = (MatchRule) o;
        if (!matchField(pubid, local.pubid)) return false;
        if (!matchField(versioncode, local.versioncode)) return false;
        if (!matchField(country, local.country)) return false;
        if (!matchField(bid, local.bid)) return false;
        // Example: a rule value of "86400000" matches a local "90000000" but not a local
        // "3600000".
        if (!TextUtils.isEmpty(installTime)) {
            try {
                // 安装后经过的时间不少于规则要求的时间才算匹配
                if (Long.parseLong(local.installTime) < Long.parseLong(installTime)) {
                    return false;
                }
            } catch (NumberFormatException e) {
                // An unparseable value on either side, or a null local value, makes the rule fail
                // rather than match.
                return false;
            }
        }
        return true;
    }

    private static boolean matchField(String rule, String local) {
        // Only the rule side is tested for emptiness. A set rule value against a null local value
        // fails, because equals(null) returns false.
        return TextUtils.isEmpty(rule) || rule.equals(local);
    }

    @Override
    public String toString() {
        return "MatchRule{" +
                "pubid='" + pubid + '\'' +
                ", versioncode='" + versioncode + '\'' +
                ", installTime='" + installTime + '\'' +
                ", country='" + country + '\'' +
                ", bid='" + bid + '\'' +
                '}';
    }
}
