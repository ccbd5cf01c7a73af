/*
 * Holds the four values that one custom notification shows, with plain getters and setters and no
 * checks. Strings that are never set stay null, and the logo stays 0.
 */
package com.selrorix.app.booster.security.bean;

/**
 * 一条自定义通知的内容：图标、标题(可含html)、内容、按钮文字
 */
public class NotifiCationBean {
    private int logo;
    private String title;
    private String content;
    private String btnContent;

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBtnContent() {
        return btnContent;
    }

    public void setBtnContent(String btnContent) {
        this.btnContent = btnContent;
    }
}
