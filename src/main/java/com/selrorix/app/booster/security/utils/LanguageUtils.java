/*
 * Converts between the saved language choice, the device locale and display names, using the type
 * codes listed below. getCurrentLanguage prefers the stored "language" preference and otherwise
 * falls back to getCurrentLanguagePosition, which maps the locale's language code.
 * getCurrentLanguageName turns the resulting code into a string resource.
 */
package com.selrorix.app.booster.security.utils;

import android.content.Context;

import com.selrorix.app.booster.security.R;

import java.util.Locale;

/**
 * 语言的类型码，与 BaseActivity.setLanguage 一致：
 * 1英语 2泰语 3印地语 4印尼语 6乌尔都语 9越南语 10缅甸语
 */
public class LanguageUtils {

    /**
     * 保存过的语言类型，没有保存过时是当前使用语言的类型
     */
    public static int getCurrentLanguage(Context context) {
        // The Integer default -1 makes the preference read as an int; any negative stored value
        // also triggers the locale fallback.
        int language = (int) SharePreferencesUtils.getParam(context, "language", -1);
        if (language < 0) {
            language = getCurrentLanguagePosition(context);
        }
        return language;
    }

    /**
     * 当前使用的语言对应的类型，没有列出的语言算英语
     */
    public static int getCurrentLanguagePosition(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // getLanguage yields codes such as "th"; Indonesian is matched by the legacy code "in",
        // which Locale reports for it.
        String language = locale == null ? "" : locale.getLanguage();
        switch (language) {
            case "th":
                return 2;
            case "hi":
                return 3;
            case "in":
                return 4;
            case "ur":
                return 6;
            case "vi":
                return 9;
            case "my":
                return 10;
            default:
                return 1;
        }
    }

    /**
     * 当前语言的名字(语言列表里显示的名字)
     */
    public static String getCurrentLanguageName(Context context) {
        int nameId;
        // Codes with no case here, such as 5 or 7, fall through to English by default.
        switch (getCurrentLanguage(context)) {
            case 2:
                nameId = R.string.setting_language_thai;
                break;
            case 3:
                nameId = R.string.setting_language_hindi;
                break;
            case 4:
                nameId = R.string.setting_language_Indonesian;
                break;
            case 6:
                nameId = R.string.setting_language_urdu;
                break;
            case 9:
                nameId = R.string.setting_language_vietnamese;
                break;
            case 10:
                nameId = R.string.setting_language_burmese;
                break;
            default:
                nameId = R.string.setting_language_english;
                break;
        }
        return context.getString(nameId);
    }
}
