/*
 * Forces right-to-left text on a TextView when the chosen language is Urdu and the API level
 * supports setTextDirection.
 */
package com.selrorix.app.booster.security.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

public class ViewUtil {

    /**
     * 乌尔都语(类型6)从右往左显示文字
     */
    public static void changeDirection(Context context, TextView textView) {
        // setTextDirection exists from API 17, so on older devices the call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && LanguageUtils.getCurrentLanguage(context) == 6) {
            textView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }
}
