/*
 * Pairs an integer probability with the FrameLayout holding an ad; the empty constructor leaves
 * them at 0 and null.
 */
package com.selrorix.app.booster.security.bean;

import android.widget.FrameLayout;

public class AdMergeBean {
    public int Probability;//该广告的概率
    public FrameLayout mFrameLayout;//该广告的FramLayout

    public AdMergeBean(int probability, FrameLayout frameLayout) {
        Probability = probability;
        mFrameLayout = frameLayout;
    }

    public AdMergeBean() {

    }
}
