/*
 * Sends Firebase Analytics events whose parameters always include a "time" string, optionally plus
 * one extra key/value pair in the same Bundle.
 */
package com.selrorix.app.booster.security.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * 统计事件上报
 */
public class FirebaseEventUtils {

    private static final String KEY_TIME = "time";

    public static void recordEvent(Context context, String name, String time) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TIME, time);
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
    }

    /**
     * 带一个额外参数的事件
     */
    public static void recordEvent(Context context, String name, String time, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TIME, time);
        // If key is "time", this overwrites the time value, because a Bundle keeps one value per
        // key.
        bundle.putString(key, value);
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
    }
}
