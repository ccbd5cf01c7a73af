/*
 * Single-method callback whose implementer puts its content into the given FrameLayout.
 */
package com.solrino.mintcleaner.mylockscreen.lockscreen.lsinterface;

import android.widget.FrameLayout;

/**
 * 锁屏广告加载接口，传入锁屏广告头部的容器
 */
public interface ILockScreenOnLoadAd {

    void onLoadAdvertising(FrameLayout fl);
}
