/*
 * Uploads picked media for the pages (openImagePicker) to the SDK server's material upload
 * (sdk_domain + /api/moment/upload): one form POST per file with the app id, time, kind (avatar,
 * video, image), file name and content (Base64) and the SDK sign; the answer's result.url is stored in
 * the medium's MediaResult, a failure as its UploadException. The listener hears once all files
 * are done: onSuccess when every one went through, else onFail with the first failure.
 */
package com.wellevia.activity.media.upload;

import android.content.Context;
import android.util.Base64;

import com.wellevia.activity.manager.ActivityManager2;
import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.net.HttpCallback;
import com.wellevia.activity.net.HttpRequest;
import com.wellevia.activity.utils.FileHelper;
import com.wellevia.activity.utils.Logger;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends each picked medium as its own signed form POST to the SDK server and records the outcome
 * in that medium's MediaResult. The three public entry points differ only in the type value and in
 * passing one medium or many. upload starts all requests at once and shares a countdown with
 * finish. finish fires the listener once the last file is settled, whether by a read error, a bad
 * answer or a failed request.
 */
public class MediaUploader {

    public static final String UPLOAD_PATH = "/api/moment/upload";

    /** Outcome of an upload of one or more media. */
    public interface UploadListener {
        void onSuccess();

        void onFail(int code, String msg);
    }

    private MediaUploader() {
    }

    public static void uploadAvatar(Context context, MediasInfo media, UploadListener listener) {
        upload(Collections.singletonList(media), "avatar", listener);
    }

    public static void uploadVideo(Context context, MediasInfo media, UploadListener listener) {
        upload(Collections.singletonList(media), "video", listener);
    }

    public static void uploadImages(Context context, List<MediasInfo> medias, UploadListener listener) {
        upload(medias, "image", listener);
    }

    private static void upload(final List<MediasInfo> medias, String kind, final UploadListener listener) {
        // One-slot array so the anonymous callbacks can decrement a shared count; it starts at the
        // number of media.
        final int[] left = {medias.size()};
        // An empty list counts as success at once, since finish would otherwise never be reached.
        if (medias.isEmpty()) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        for (final MediasInfo media : medias) {
            Map<String, String> params = new HashMap<>();
            params.put("appId", ActivityManager2.getInstance().getAppId());
            params.put("t", String.valueOf(System.currentTimeMillis()));
            params.put("type", kind);
            try {
                // The whole file is read and encoded in memory. A missing or unreadable path is
                // marked -4 and still counted, so the listener is not left waiting for it.
                params.put("fileName", new File(media.getPath()).getName());
                params.put("file", Base64.encodeToString(Files.readAllBytes(new File(media.getPath()).toPath()), Base64.NO_WRAP));
            } catch (Exception e) {
                media.getMediaResult().setException(new UploadException(-4, "cannot read " + media.getPath(), e));
                finish(medias, left, listener);
                continue;
            }
            // Signed last, so the sign covers the app id, time, type, file name and content.
            params.put("sign", FileHelper.getSign(params, ActivityManager2.getInstance().getEncryptKey()));
            HttpRequest request = new HttpRequest(ActivityManager2.getInstance().getSdkDomain() + UPLOAD_PATH,
                    HttpRequest.HttpMethod.POST);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.addParam(entry.getKey(), entry.getValue());
            }
            request.execute(new HttpCallback<String>() {
                @Override
                public void onSuccess(String body) {
                    try {
                        JSONObject json = new JSONObject(body);
                        // A url is taken only when code is 0 and result holds url. For example,
                        // {"code":5,"message":"too big"} becomes UploadException(5, "too big"),
                        // and a missing code becomes -1.
                        String url = json.optInt("code", -1) == 0 && json.optJSONObject("result") != null
                                ? json.optJSONObject("result").optString("url", null) : null;
                        if (url != null) {
                            media.getMediaResult().setUrl(url);
                        } else {
                            media.getMediaResult().setException(new UploadException(json.optInt("code", -1),
                                    json.optString("message"), null));
                        }
                    } catch (Exception e) {
                        // -2 marks a body that is not JSON; the body is kept in the message.
                        media.getMediaResult().setException(new UploadException(-2, "bad answer: " + body, e));
                    }
                    finish(medias, left, listener);
                }

                @Override
                public void onFailure(Throwable e) {
                    // -3 marks a failed request, and String.valueOf turns a null message into
                    // "null".
                    media.getMediaResult().setException(new UploadException(-3, String.valueOf(e.getMessage()), e));
                    finish(medias, left, listener);
                }
            });
        }
    }

    /** Counts one file done; after the last, tells the listener. */
    private static void finish(List<MediasInfo> medias, int[] left, UploadListener listener) {
        // Decrements first, and only the call that brings the count to 0 goes on; for three media
        // the calls leave 2, 1 and 0.
        if (--left[0] > 0 || listener == null) {
            return;
        }
        // Reports the first failed medium in list order, not in the order the files finished. A
        // medium with neither url nor exception reports -1 with an empty message.
        for (MediasInfo item : medias) {
            if (!item.getMediaResult().isSuccess()) {
                UploadException e = item.getMediaResult().getException();
                Logger.e("MediaUploader " + item.getPath() + ": " + (e == null ? "" : e.getMessage()));
                listener.onFail(e == null ? -1 : e.getCode(), e == null ? "" : e.getMessage());
                return;
            }
        }
        listener.onSuccess();
    }
}
