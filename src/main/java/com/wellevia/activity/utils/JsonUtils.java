/*
 * JSON helpers of the bridge replies: the page's data as a map, the game's answers checked and put
 * into the reply shape {"code", "message", "result"}.
 */
package com.wellevia.activity.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtils {

    /** The entries of a JSON object as text; null when the text is not a JSON object. */
    public static HashMap<String, String> jsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    /** A JSON object or array. */
    public static boolean isJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException e2) {
                return false;
            }
        }
    }

    /** Already a reply: a JSON object with a "code". */
    public static boolean isResultFormat(String json) {
        try {
            return new JSONObject(json).has("code");
        } catch (JSONException e) {
            return false;
        }
    }

    /** Wraps the game's JSON as the result of a success reply. */
    public static String toResultFormat(String json) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", 0);
            reply.put("message", "success");
            reply.put("result", json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json));
        } catch (JSONException e) {
            Logger.e("toResultFormat " + e.getMessage());
        }
        return reply.toString();
    }

    public static String mapToJson(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
