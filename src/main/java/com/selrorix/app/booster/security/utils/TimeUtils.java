/*
 * Formats a millisecond timestamp, given as a string, into date-time or date-only text in the
 * default time zone.
 */
package com.selrorix.app.booster.security.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * 时间戳(毫秒)转成日期时间，如 2019-05-20 13:14:00
     */
    public static String stampToDate(String s) {
        return stampToDate(s, false);
    }

    /**
     * @param isDay true 只要日期(如 2019-05-20)，事件按天统计时用
     */
    public static String stampToDate(String s, boolean isDay) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(isDay ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
        // Throws NumberFormatException for non-numeric text; nothing here catches it.
        long lt = Long.parseLong(s);
        return simpleDateFormat.format(new Date(lt));
    }
}
