/*
 * Maps the control page's brightness step to a system brightness value and writes it. It first
 * switches the system out of automatic brightness so that the written value takes effect. The
 * chosen step is kept in a static field so the page can show it.
 */
package com.solrino.mintcleaner.mysuspendedball.manager;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * Screen brightness levels of the control page: 1 is 100%, 2 is 75%, 3 is 50%, 4 is 25%.
 */
public class FloatScreenLightManager {

    /**
     * 当前亮度档位 1–4，FloatControlView 按它选图标
     */
    public static int brightness = 1;

    /**
     * 设置亮度档位，关闭自动亮度并写入系统亮度（0–255）
     */
    public static void saveScreenBrightness(Context context, int level) {
        // Each step sits a quarter of the 0–255 range below the one before it. Step 2 gives 191
        // (255 × 0.75 = 191.25), step 3 gives 127 and step 4 gives 63. Any level other than 1 to
        // 3, such as 0 or 5, also falls to 63.
        int value;
        switch (level) {
            case 1:
                value = 255;
                break;
            case 2:
                value = 191;
                break;
            case 3:
                value = 127;
                break;
            default:
                value = 63;
                break;
        }
        // The step is recorded before the write, so it changes even when the write below is
        // refused.
        brightness = level;
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
            Log.i("app--", "saveScreenBrightness(FloatScreenLightManager.java:41)-->>亮度档位" + level + "亮度值" + value);
        } catch (SecurityException e) {
            // From Android 6.0 writing system settings needs the user's WRITE_SETTINGS grant.
            Log.i("app--", "saveScreenBrightness(FloatScreenLightManager.java:44)-->>没有修改系统设置权限" + e.getMessage());
        }
    }
}
