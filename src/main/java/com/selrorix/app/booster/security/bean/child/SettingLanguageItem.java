/*
 * The name and code are fixed at construction, and only check can change. The code identifies the
 * language, and check drives the row's check box in SettingLanguageAdapter.
 */
package com.selrorix.app.booster.security.bean.child;

/**
 * 语言列表的一项：显示名、是否选中、语言代码（与 BaseActivity.setLanguage 的代码一致）
 */
public class SettingLanguageItem {
    private String name;
    private boolean check;
    private int code;

    public SettingLanguageItem(String name, boolean check, int code) {
        this.name = name;
        this.check = check;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getCode() {
        return code;
    }
}
