/*
 * Replies and links of the page actions: sendError answers {code, message}, sendResult answers
 * {code 0, message, result {key: value}}; openDeeplink opens a link in the app that takes it.
 */
package com.wellevia.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.wellevia.jsbridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class FileActionUtils {

    public static void sendError(int code, String message, JsCallback callback) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", code);
            reply.put("message", message);
        } catch (JSONException ignored) {
            // plain values
        }
        Logger.e("reply error " + code + ": " + message);
        if (callback != null) {
            callback.onCallback(reply.toString());
        }
    }

    public static void sendResult(String key, String value, JsCallback callback) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", 0);
            reply.put("message", "success");
            reply.put("result", new JSONObject().put(key, value));
        } catch (JSONException ignored) {
            // plain values
        }
        if (callback != null) {
            callback.onCallback(reply.toString());
        }
    }

    /** Opens url with ACTION_VIEW; answers success, or -7 when no app takes the link. */
    public static void openDeeplink(Activity activity, String url, JsCallback callback) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            sendResult("url", url, callback);
        } catch (Exception e) {
            sendError(-7, "no app opens " + url, callback);
        }
    }
}
