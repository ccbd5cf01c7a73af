/*
 * Small static helpers for the lock screen: screen width in pixels, and formatting of millisecond
 * timestamps with a pattern such as SDF_1.
 */
package com.solrino.mintcleaner.mylockscreen.lockscreen.utils;

import android.content.Context;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LockUtils {
    public static String SDF_1 = "MM/dd HH:mm";
    public static int getScreenWidth(Context ctx){
        WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        // Returns 0 when no WindowManager is available.
        return wm != null ? wm.getDefaultDisplay().getWidth() : 0;
    }

    /**
     * Builds a new SimpleDateFormat on each call, in the default time zone; a time of 0 or less
     * gives an empty string.
     */
    public static String getSdf(long time,String sdf){
        String str = "";
        if (time > 0) {
            SimpleDateFormat sdf1 = new SimpleDateFormat(sdf);
            Date date = new Date(time);
            str = sdf1.format(date);
        }
        return str;
    }
}
