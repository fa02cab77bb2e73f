/*
 * Holds one Gson instance, created at class load and shared by every caller, which is both handed
 * out directly and used to turn objects into JSON strings.
 */
package com.cytavo.official.chat.util;

import com.google.gson.Gson;

/**
 * <p>
 * Title: JsonUtils
 * </p>
 * <p>
 * Description: json解析工具类
 * </p>
 */

public class JsonUtils {

    private static final String jsonTag = "JsonUtils";
    private static final Gson gson;

    static {
        gson = new Gson();
    }

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }
}
