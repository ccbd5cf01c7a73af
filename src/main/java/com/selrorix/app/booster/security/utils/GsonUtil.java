/*
 * Parses JSON with one shared Gson instance, either into a single object of a class or into a List
 * of that class.
 */
package com.selrorix.app.booster.security.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson解析
 */
public class GsonUtil {

    private static final Gson sGson = new Gson();

    public static <T> T gsonFromJson(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    /**
     * 解析json数组为List
     */
    public static <T> List<T> gsonFromJsonArray(String json, Class<T> clazz) {
        // TypeToken.getParameterized builds List<clazz> at runtime, since a plain Class cannot
        // carry the element type past erasure.
        return sGson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
