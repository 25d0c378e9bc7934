/*
 * Converts objects to and from JSON through one shared Gson instance and pretty-prints JSON text
 * for logs. Failures are logged and turned into an empty string or null instead of being thrown.
 */
package com.wellevia.global.base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * 对象和json之间的转换，打印json
 */

public class JsonUtil {

    private static final String TAG = "--JsonUtil--";

    private static Gson gson = new Gson();

    /**
     * A null object gives "", and a serialization failure also gives "", so an empty result does
     * not prove the input was null.
     */
    @SuppressWarnings("unchecked")
    public static String toJson(Object obj) {
        if (obj == null) {
            return "";
        }
        String str = "";
        try {
            str = gson.toJson(obj);
        } catch (Exception e) {
            LogUtil.logError(TAG + "objectToJson is error!!", e);
        }
        return str;
    }

    /**
     * 注意：泛型转换
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        T t = null;
        try {
            t = gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtil.logError(TAG + "jsonToObject is error!!", e);
        }
        return t;
    }


    public static <T> T fromJson(String json, Class<T> clz) {
        T t = null;
        try {
            t = gson.fromJson(json, clz);
        } catch (Exception e) {
            LogUtil.logError(TAG + "jsonToObject is error!!", e);
        }
        return t;
    }

    /**
     * Only a top-level JSON object is accepted; an array or invalid text fails the cast or the
     * parse, and the method then returns an error string starting with "{json异常:" instead of
     * throwing. serializeNulls keeps null-valued fields in the output.
     */
    public static String prettyJson(String json) {
        try {
            JsonParser parser = new JsonParser();  //创建JSON解析器
            JsonObject object = (JsonObject) parser.parse(json);  //创建JsonObject对象
            Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
            return gson.toJson(object);
        } catch (Exception e) {
            LogUtil.logDebug(TAG + json);
            return "{json异常:" + e.getMessage() + "}";
        }
    }
}
