/*
 * A mutable record for one app row. The constructor fills the display fields and the selection
 * state. time, packageName, ignoreTime and cacheSize start at 0 or null and are filled through
 * setters. SoftManagerAdapter writes check from its row's check box, so the item is where a row's
 * selection lives across view recycling.
 */
package com.selrorix.app.booster.security.bean.child;

import android.graphics.drawable.Drawable;

/**
 * 一个应用的列表项：忽略名单和应用管理共用
 */
public class MemoryCleanItem {
    private Drawable icon;
    private String name;
    //建议文字，如"建议"
    private String suggest;
    //显示的大小文字，如"20.3MB"
    private String size;
    private boolean check;
    private int type;
    private int position;
    //安装时间
    private long time;
    private String packageName;
    //加入忽略名单的时间，忽略名单按它排序
    private long ignoreTime;
    //应用大小（字节）
    private long cacheSize;

    public MemoryCleanItem(Drawable icon, String name, String suggest, String size, boolean check, int type, int position) {
        this.icon = icon;
        this.name = name;
        this.suggest = suggest;
        this.size = size;
        this.check = check;
        this.type = type;
        this.position = position;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Called from the row check box listener. The flag stays with the item, so it survives the row
     * being scrolled away and rebound.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getIgnoreTime() {
        return ignoreTime;
    }

    public void setIgnoreTime(long ignoreTime) {
        this.ignoreTime = ignoreTime;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }
}
