/*
 * Gson model of the remote app configuration. Each field is filled from the JSON key named in its
 * SerializedName annotation. A key absent from the response leaves the Java default: 0, 0.0, false
 * or null. It groups settings for the auto-clean prompt, automatic cleaning, result-screen
 * chances, lock, the floating ball, three cp_ values, and the strings gppkgs and gpurls. Each is
 * reached through a plain getter and setter with no checks or conversion.
 */
package com.selrorix.app.booster.security.bean.http;

import com.google.gson.annotations.SerializedName;

public class AppConfig {
    /**
     * The prompt interval is a long and its maximum count an int. Both are copied from the JSON
     * unchanged, so a negative value arrives as given and an absent one as 0.
     */
    @SerializedName("auto_clean_window_interval")
    private long autoWindowInterval;//自动清理的弹框的时间间隔
    @SerializedName("auto_clean_window_max_time")
    private int autoWindowMaxTime;//自动清理的弹框的最大数目
    @SerializedName("auto_clean_window_status")
    private boolean autoWindowStatus;//自动清理的弹框的状态

    /**
     * auto_clean_max_time, auto_clean_off and auto_clean_status are separate keys; nothing in this
     * class combines the off switch with the status, so callers read each one on its own.
     */
    @SerializedName("auto_clean_max_time")
    private int autoCleanMaxTime;//自动清理的最大数目
    @SerializedName("auto_clean_off")
    private boolean autoCleanOff;//自动清理的关闭开关

    @SerializedName("auto_clean_interval")
    private long autoCleanInterval;//自动清理的间隔

    @SerializedName("auto_clean_cachesize")
    private int autoCleanCachesize;//自动清理的阈值

    /**
     * Both force values are declared long, so the JSON has to carry whole numbers for them.
     */
    @SerializedName("auto_clean_force_next")
    private long autoCleanForceNext;//杀app的时间间隔

    @SerializedName("auto_clean_force")
    private long autoCleanForce;//杀app的个数

    /**
     * The chances are floats, so fractional values such as 0.3 are kept as sent; nothing here
     * limits them to a range like 0 to 1.
     */
    @SerializedName("Result_chance")
    private float originalResultChance;//原始力度的中插出现几率
    @SerializedName("Result_Card_chance")
    private float cardResultChance;//cardview 卡片式插屏的出现概率

    @SerializedName("auto_clean_status")
    private boolean autoCleanStatus;//自动清理的状态

    /**
     * reviewFirstTime is a float and lockForce an int; like the other fields, they become 0 when
     * their key is absent.
     */
    @SerializedName("review_banne_first_time")
    private float reviewFirstTime;

    @SerializedName("lock_force")
    private int lockForce;

    @SerializedName("lock_status")
    private boolean lockStatus;

    @SerializedName("ball_status")
    private boolean ballStatus;//悬浮球自动打开自动关闭的状态

    /**
     * The click interval is a long and the maximum click count an int, both read unchanged from
     * ball_click_interval and ball_click_max_time.
     */
    @SerializedName("ball_click_interval")
    private long ballClickInterval;//悬浮球点击广告的间隔时间

    @SerializedName("ball_click_max_time")
    private int ballClickMaxTime;//悬浮球点击广告的最大次数

    /**
     * gppkgs and gpurls stay raw strings. Nothing here splits or parses them, and they are null
     * when the key is absent.
     */
    @SerializedName("gppkgs")
    private String gppkgs;
    @SerializedName("gpurls")
    private String gpurls;

    /**
     * Prints the eighteen fields declared above it. The cp_ values, gppkgs and gpurls are not part
     * of the text, so logging this output does not show them.
     */
    @Override
    public String toString() {
        return "AppConfig{" +
                "autoWindowInterval=" + autoWindowInterval +
                ", autoWindowMaxTime=" + autoWindowMaxTime +
                ", autoWindowStatus=" + autoWindowStatus +
                ", autoCleanMaxTime=" + autoCleanMaxTime +
                ", autoCleanOff=" + autoCleanOff +
                ", autoCleanInterval=" + autoCleanInterval +
                ", autoCleanCachesize=" + autoCleanCachesize +
                ", autoCleanForceNext=" + autoCleanForceNext +
                ", autoCleanForce=" + autoCleanForce +
                ", autoCleanStatus=" + autoCleanStatus +
                ", originalResultChance=" + originalResultChance +
                ", cardResultChance=" + cardResultChance +
                ", reviewFirstTime=" + reviewFirstTime +
                ", lockForce=" + lockForce +
                ", lockStatus=" + lockStatus +
                ", ballStatus=" + ballStatus +
                ", ballClickInterval=" + ballClickInterval +
                ", ballClickMaxTime=" + ballClickMaxTime +
                '}';
    }
    /**
     * The three cp_ fields are declared after toString but are mapped by Gson like all the others;
     * this interval is an int, unlike the long intervals above.
     */
    @SerializedName("cp_interval_time")
    private int cp_interval_time;

    @SerializedName("cp_max_show_time")
    private int cp_max_show_time;

    @SerializedName("cp_open_status")
    private boolean cp_open_status;

    /**
     * The accessors from here on are pass-throughs: each getter returns its field, and each setter
     * overwrites it with no range or null check.
     */
    public int getCp_interval_time() {
        return cp_interval_time;
    }

    public void setCp_interval_time(int cp_interval_time) {
        this.cp_interval_time = cp_interval_time;
    }

    public int getCp_max_show_time() {
        return cp_max_show_time;
    }

    public void setCp_max_show_time(int cp_max_show_time) {
        this.cp_max_show_time = cp_max_show_time;
    }

    public boolean isCp_open_status() {
        return cp_open_status;
    }

    public void setCp_open_status(boolean cp_open_status) {
        this.cp_open_status = cp_open_status;
    }

    public String getGppkgs() {
        return gppkgs;
    }

    public void setGppkgs(String gppkgs) {
        this.gppkgs = gppkgs;
    }

    public String getGpurls() {
        return gpurls;
    }

    public void setGpurls(String gpurls) {
        this.gpurls = gpurls;
    }
    public float getReviewFirstTime() {
        return reviewFirstTime;
    }

    public void setReviewFirstTime(float reviewFirstTime) {
        this.reviewFirstTime = reviewFirstTime;
    }

    public float getOriginalResultChance() {
        return originalResultChance;
    }

    public void setOriginalResultChance(float originalResultChance) {
        this.originalResultChance = originalResultChance;
    }

    public float getCardResultChance() {
        return cardResultChance;
    }

    public void setCardResultChance(float cardResultChance) {
        this.cardResultChance = cardResultChance;
    }

    public long getAutoWindowInterval() {
        return autoWindowInterval;
    }

    public void setAutoWindowInterval(long autoWindowInterval) {
        this.autoWindowInterval = autoWindowInterval;
    }

    public int getAutoWindowMaxTime() {
        return autoWindowMaxTime;
    }

    public void setAutoWindowMaxTime(int autoWindowMaxTime) {
        this.autoWindowMaxTime = autoWindowMaxTime;
    }

    public boolean isAutoWindowStatus() {
        return autoWindowStatus;
    }

    public void setAutoWindowStatus(boolean autoWindowStatus) {
        this.autoWindowStatus = autoWindowStatus;
    }

    public int getAutoCleanMaxTime() {
        return autoCleanMaxTime;
    }

    public void setAutoCleanMaxTime(int autoCleanMaxTime) {
        this.autoCleanMaxTime = autoCleanMaxTime;
    }

    public boolean isAutoCleanOff() {
        return autoCleanOff;
    }

    public void setAutoCleanOff(boolean autoCleanOff) {
        this.autoCleanOff = autoCleanOff;
    }

    public long getAutoCleanInterval() {
        return autoCleanInterval;
    }

    public void setAutoCleanInterval(long autoCleanInterval) {
        this.autoCleanInterval = autoCleanInterval;
    }

    public int getAutoCleanCachesize() {
        return autoCleanCachesize;
    }

    public void setAutoCleanCachesize(int autoCleanCachesize) {
        this.autoCleanCachesize = autoCleanCachesize;
    }

    public long getAutoCleanForceNext() {
        return autoCleanForceNext;
    }

    public void setAutoCleanForceNext(long autoCleanForceNext) {
        this.autoCleanForceNext = autoCleanForceNext;
    }

    public long getAutoCleanForce() {
        return autoCleanForce;
    }

    public void setAutoCleanForce(long autoCleanForce) {
        this.autoCleanForce = autoCleanForce;
    }

    public boolean isAutoCleanStatus() {
        return autoCleanStatus;
    }

    public void setAutoCleanStatus(boolean autoCleanStatus) {
        this.autoCleanStatus = autoCleanStatus;
    }


    public int getLockForce() {
        return lockForce;
    }

    public void setLockForce(int lockForce) {
        this.lockForce = lockForce;
    }

    public boolean isLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(boolean lockStatus) {
        this.lockStatus = lockStatus;
    }

    public boolean isBallStatus() {
        return ballStatus;
    }

    public void setBallStatus(boolean ballStatus) {
        this.ballStatus = ballStatus;
    }

    public long getBallClickInterval() {
        return ballClickInterval;
    }

    public void setBallClickInterval(long ballClickInterval) {
        this.ballClickInterval = ballClickInterval;
    }

    public int getBallClickMaxTime() {
        return ballClickMaxTime;
    }

    public void setBallClickMaxTime(int ballClickMaxTime) {
        this.ballClickMaxTime = ballClickMaxTime;
    }
}
