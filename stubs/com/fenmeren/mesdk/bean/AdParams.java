/*
 * Stand-in for the maker's ad SDK (com.fenmeren.mesdk), which can't be had: one ad slot of the
 * config's "adconfig" list, read with Gson. See README, "Stand-ins".
 */
package com.fenmeren.mesdk.bean;

import com.google.gson.annotations.SerializedName;

public class AdParams {

    /** slot id, e.g. "00205" */
    @SerializedName("ad_id")
    private String adId;
    @SerializedName("open")
    private boolean open;
    /** request chance in percent (also the weight of a pair) */
    @SerializedName("chance")
    private int adChance;
    /** ad network of the slot: "facebook", "admob" or "adx" */
    @SerializedName("platform")
    private String platform;

    public String getAdId() {
        return adId;
    }

    public boolean isOpen() {
        return open;
    }

    public int getAdChance() {
        return adChance;
    }

    public String getPlatform() {
        return platform;
    }
}
