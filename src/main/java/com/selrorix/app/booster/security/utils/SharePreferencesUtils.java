/*
 * Stores and reads typed values in SharedPreferences; the runtime type of the value being stored,
 * or of the default, picks the matching putX or getX. The public methods only choose the file and
 * mode, and all share the private put and get helpers. setParam and setParamConfig write
 * asynchronously with apply, while setParam2 writes synchronously with commit. Lists and
 * String-to-Long maps are kept as Gson JSON strings in the main file.
 */
package com.selrorix.app.booster.security.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地存储：getParam/setParam 与 getParam2/setParam2 读写同一个文件（后者以多进程方式打开），
 * getParamConfig/setParamConfig 读写单独的配置文件。值的类型由默认值或存入的值决定。
 */
public class SharePreferencesUtils {

    private static final String FILE_NAME = "share_data";
    private static final String CONFIG_FILE_NAME = "share_config";

    /**
     * Unsupported types, null included, are stored as their String.valueOf text, so reading them
     * back needs a String default.
     */
    public static void setParam(Context context, String key, Object object) {
        put(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, object).apply();
    }

    /**
     * Returns null when the default is null or of an unsupported type; reading a key stored with
     * another type makes SharedPreferences throw ClassCastException.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        return get(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, defaultObject);
    }

    /**
     * 同一个文件，跨进程读写
     */
    @SuppressWarnings("deprecation")
    public static void setParam2(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
        // 其他进程从文件读取，所以这里同步写入
        put(sp, key, object).commit();
    }

    @SuppressWarnings("deprecation")
    public static Object getParam2(Context context, String key, Object defaultObject) {
        // MODE_MULTI_PROCESS makes the platform reload the file when it has changed on disk, so
        // values committed by other processes are seen.
        return get(context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS), key, defaultObject);
    }

    /**
     * 配置文件
     */
    public static void setParamConfig(Context context, String key, Object object) {
        // share_config has its own key space, so the same key in setParam and setParamConfig names
        // two independent values.
        put(context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE), key, object).apply();
    }

    public static Object getParamConfig(Context context, String key, Object defaultObject) {
        return get(context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE), key, defaultObject);
    }

    /**
     * 保存List，以json存入，getParam(key, "") 读回
     */
    public static <T> void setDataList(Context context, String key, List<T> dataList) {
        // Written through setParam into share_data; the String read back can be parsed with
        // GsonUtil.gsonFromJsonArray.
        String json = new Gson().toJson(dataList);
        setParam(context, key, json);
    }

    /**
     * Replaces the whole stored map at once, so adding one entry means reading, changing and
     * saving the full map.
     */
    public static void setHashMapData(Context context, String key, Map<String, Long> map) {
        String json = new Gson().toJson(map);
        setParam(context, key, json);
    }

    /**
     * 没有保存过时返回空的map
     */
    public static Map<String, Long> getHashMapData(Context context, String key) {
        // Unset keys get the default, and any JSON that parses to null or fails to parse ends up
        // as the empty HashMap below.
        String json = (String) getParam(context, key, "");
        Map<String, Long> map = null;
        try {
            // The anonymous TypeToken subclass keeps HashMap<String, Long> at runtime, so numbers
            // come back as Long rather than Double.
            map = new Gson().fromJson(json, new TypeToken<HashMap<String, Long>>() {
            }.getType());
        } catch (Exception e) {
            Logger.i("getHashMapData解析出错：" + e.getMessage());
        }
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }

    /**
     * Returns the editor unsaved so the caller chooses apply or commit; the type checks run in
     * order, so a Double reaches the last branch and is stored as text such as "1.5".
     */
    private static SharedPreferences.Editor put(SharedPreferences sp, String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        return editor;
    }

    /**
     * Picks the getter by the default's class and returns the value boxed, so callers cast it, as
     * LanguageUtils does with (int).
     */
    private static Object get(SharedPreferences sp, String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }
}
