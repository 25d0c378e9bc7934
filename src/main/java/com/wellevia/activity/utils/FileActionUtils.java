/*
 * Replies and links of the page actions: sendError answers {code, message}, sendResult answers
 * {code 0, message, result {key: value}}; openDeeplink opens a link in the app that takes it.
 * uploadNativeFile uploads the page's local files (MediaUploader) as one task with an identifier,
 * one task at a time, and answers {code, message, result {identifier, urls}}.
 */
package com.wellevia.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.media.upload.MediaUploader;
import com.wellevia.activity.models.CloudUploadInfo;
import com.wellevia.jsbridge.JsCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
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

    private static String identifier;

    /** True while a native-file upload task runs. */
    public static boolean isUploading() {
        return identifier != null;
    }

    /** The running upload task's identifier. */
    public static String getIdentifier() {
        return identifier;
    }

    /** True when path names an existing local file (a medium the page may edit). */
    public static boolean isImageFile(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }

    public static void uploadNativeFile(Activity activity, CloudUploadInfo info, final JsCallback callback) {
        final String task = String.valueOf(System.currentTimeMillis());
        identifier = task;
        final List<MediasInfo> medias = new ArrayList<>();
        for (String path : info.files) {
            MediasInfo media = new MediasInfo();
            media.setPath(path);
            medias.add(media);
        }
        MediaUploader.uploadImages(activity, medias, new MediaUploader.UploadListener() {
            @Override
            public void onSuccess() {
                identifier = null;
                JSONObject reply = new JSONObject();
                try {
                    JSONArray urls = new JSONArray();
                    for (MediasInfo media : medias) {
                        urls.put(media.getMediaResult().getUrl());
                    }
                    reply.put("code", 0);
                    reply.put("message", "success");
                    reply.put("result", new JSONObject().put("identifier", task).put("urls", urls));
                } catch (JSONException ignored) {
                    // plain values
                }
                if (callback != null) {
                    callback.onCallback(reply.toString());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                identifier = null;
                sendError(code, msg, callback);
            }
        });
    }
}
