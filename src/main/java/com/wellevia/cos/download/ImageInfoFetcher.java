/*
 * Fetches width and height for an uploaded image and delivers them on an UploadResult as a small
 * JSON string. getImageInfo appends an imageInfo query to the access URL and passes it on. When
 * getBucketAcl() is 1, fetchImageInfo adds a COSuniqueID parameter and makes sure a valid
 * CosConfig for that key sits in CosConfigCache before the request; any other value is requested
 * directly. requestImageInfo sends the asynchronous GET, reads the body on a background task, and
 * then either copies width and height from a JSON body or falls back to the screen size.
 */
package com.wellevia.cos.download;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.one.networksdk.ApiServiceManager;
import com.one.networksdk.utils.Logger;
import bolts.Continuation;
import bolts.Task;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.request.UploadRequestParam;
import com.wellevia.cos.api.result.UploadResult;
import com.wellevia.cos.config.CosConfig;
import com.wellevia.cos.config.CosConfigCache;
import com.wellevia.cos.config.CosConfigManager;
import com.wellevia.cos.core.UploadChecker;
import com.wellevia.cos.net.service.CosImageInfoService;
import com.wellevia.cos.util.CosUrlUtils;
import com.wellevia.cos.util.MainThreadRunner;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is only forwarded to CosTaskCallBack.
 */
public class ImageInfoFetcher<T> {

    /**
     * Boxed outcomes of the config-preparation callable: NONE when the secret request returned
     * false, TMP_SECRET when it succeeded, CACHED when a valid config was already stored. The
     * continuation compares them with equals, not ==.
     */
    private static final Long RESULT_NONE = 0L;
    private static final Long RESULT_TMP_SECRET = 1L;
    private static final Long RESULT_CACHED = 2L;

    private CosTaskCallBack<T> callback;
    /**
     * Read only by the screen-size fallback; when it is null, the fixed strings "1080" and "1920"
     * are used instead.
     */
    private Context context;


    /**
     * When getBucketAcl() is 1, the URL gets a COSuniqueID parameter set to the config key built
     * from api type, business folder and uid, and the request waits until a valid config for that
     * key is in CosConfigCache. Any other value sends the URL unchanged.
     */
    private void fetchImageInfo(final UploadRequestParam param, final String accessUrl, final UploadResult result) {
        if (param.getBucketAcl() == 1) {
            URL url = null;
            try {
                url = new URL(accessUrl);
                String query = url.getQuery();
                Logger.d("cossdk-ImageInfoImpl", "query=" + query);
                // A URL that already carries COSuniqueID is requested as it is.
                if (query != null && query.contains("COSuniqueID")) {
                    requestImageInfo(result, accessUrl);
                    return;
                }

                // Whatever the variable name says, this value is the config key; it serves both as
                // the URL parameter and as the lookup key below.
                final String uniFileName = CosUrlUtils.getConfigKey(param.getApiType(), param.getBusinessFolder(), param.getUid());
                String imagePath = null;
                // Example: from getImageInfo, ".../a.jpg?imageInfo" already contains "?", so it
                // becomes ".../a.jpg?imageInfo&COSuniqueID=<key>"; a URL without a query gets
                // "?COSuniqueID=<key>" instead.
                if (accessUrl.contains("?")) {
                    imagePath = accessUrl + "&COSuniqueID=" + uniFileName;
                } else {
                    imagePath = accessUrl + "?COSuniqueID=" + uniFileName;
                }
                Logger.d("cossdk-ImageInfoImpl", "imagePath=" + imagePath);
                final String s2 = imagePath;
                CosConfig config = CosConfigManager.getInstance().getConfig(uniFileName);
                String key = uniFileName;
                // A stored, still-valid config lets the request go out right away; otherwise a
                // background task prepares one first.
                boolean flag = (config != null && UploadChecker.isConfigValid(config));
                if (!flag) {
                    Task.call(new Callable<Long>() {
                        @Override
                        public Long call() {
                            // The config is looked up again inside the task, so one stored in the
                            // meantime is reused instead of requesting another secret.
                            CosConfig config = CosConfigManager.getInstance().getConfig(key);
                            if (config != null && UploadChecker.isConfigValid(config)) {
                                CosConfigCache.getInstance().put(key, config);
                                return RESULT_CACHED;
                            }
                            // The boolean from UploadChecker.requestTmpSecret maps to TMP_SECRET
                            // or NONE; the callback is handed to that call as well.
                            return UploadChecker.requestTmpSecret(key, param, callback) ?
                                    RESULT_TMP_SECRET : RESULT_NONE;
                        }
                    }, com.wellevia.qcloud.a.e.d.b).continueWith(new Continuation<Long, Object>() {
                        @Override
                        public Object then(Task<Long> task) {
                            // Only TMP_SECRET or CACHED lead to the request; NONE or a null
                            // task.getResult() ends here without any callback from this method.
                            if (task.getResult() != null && (task.getResult().equals(RESULT_TMP_SECRET) ||
                                    task.getResult().equals(RESULT_CACHED))) {
                                Logger.d("cossdk-ImageInfoImpl", "getImageInfoAction after get requestTmpSecret");
                                requestImageInfo(result, s2);
                            }
                            return null;
                        }
                    }, com.wellevia.qcloud.a.e.d.a);
                } else {
                    Logger.d("cossdk-ImageInfoImpl","getImageInfoAction  have a valid config");
                    CosConfigCache.getInstance().put(key,config);
                    requestImageInfo(result, imagePath);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            // Any other bucket value skips config preparation and requests the access URL as
            // given.
            Logger.d("cossdk-ImageInfoImpl", "getImageInfoAction immedial");
            requestImageInfo(result, accessUrl);
        }
    }


    /**
     * Sends an asynchronous GET for imagePath. A transport failure, or any status other than 200,
     * reports 7007 from the network callback. A 200 response moves to the main thread, has its
     * body read on a background task, and is then parsed in a continuation that sets
     * result.jsonInfo before calling onSuccess.
     */
    public void requestImageInfo(final UploadResult result, String imagePath) {
        ApiServiceManager.getInstance().obtainService(CosImageInfoService.class)
                .getImageInfo(imagePath)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A null throwable still yields a fixed message, so onFail always receives
                        // text.
                        callback.onFail(7007,
                                "WP_COS: " + (t == null ? "GET IMAGE INFO ERR" : t.getMessage()));
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        int statusCode = response.code();
                        if (statusCode != 200) {
                            callback.onFail(7007,
                                    "WP_COS: get imageInfo error,statusCode is " + statusCode);
                            Logger.e("cossdk-ImageInfoImpl", "statusCode is not 200 ");
                        } else {
                            MainThreadRunner.post(new Runnable() {
                                @Override
                                public void run() {
                                    // With a null body nothing further happens, and neither
                                    // onSuccess nor onFail is called.
                                    if (response.body() != null) {
                                        Task.call(new Callable<String>() {
                                            @Override
                                            public String call() {
                                                byte[] responseBytes = null;
                                                try {
                                                    // bytes() reads the whole body; if it throws
                                                    // IOException the bytes stay null and the callable
                                                    // returns null.
                                                    responseBytes = response.body().bytes();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }

                                                // The bytes are decoded with the platform default
                                                // charset.
                                                String sourceResult = responseBytes == null ?
                                                        null : new String(responseBytes);
                                                return sourceResult;
                                            }
                                        }, com.wellevia.qcloud.a.e.c.a).continueWith(new Continuation<String, Object>() {
                                            @Override
                                            public Object then(Task<String> task) {
                                                if (task.getResult() != null) {
                                                    String sourceResult = task.getResult();
                                                    Logger.d("cossdk-ImageInfoImpl", "sourceResult=" + sourceResult);
                                                    // Only text that starts with "{" is parsed as JSON;
                                                    // any other text takes the screen-size fallback.
                                                    if (sourceResult != null && sourceResult.startsWith("{")) {
                                                        try {
                                                            JSONObject json = new JSONObject(sourceResult);
                                                            JSONObject targetJson = new JSONObject();
                                                            // optString turns both values into strings, and a
                                                            // missing field becomes an empty string, e.g.
                                                            // {"width":800} gives width "800" and height "".
                                                            targetJson.put("width", json.optString("width"));
                                                            targetJson.put("height", json.optString("height"));
                                                            result.jsonInfo = targetJson.toString();
                                                            Logger.d("cossdk-ImageInfoImpl", "imageinfo=" + result.jsonInfo);

                                                            callback.onSuccess(result);

                                                        } catch (JSONException e) {
                                                            // A body that starts with "{" but fails to parse
                                                            // reports 7007.
                                                            callback.onFail(7007,
                                                                    "WP_COS: " + e.getMessage());
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        // Fallback: the application context's display size
                                                        // in pixels, stored as numbers, or the fixed strings
                                                        // when context is null.
                                                        JSONObject j = new JSONObject();
                                                        try {
                                                            if (context != null) {
                                                                DisplayMetrics dm = context.getApplicationContext().
                                                                        getResources().getDisplayMetrics();
                                                                j.put("width", dm.widthPixels);
                                                                j.put("height", dm.heightPixels);
                                                            } else {
                                                                j.put("width", "1080");
                                                                j.put("height", "1920");
                                                            }

                                                            result.jsonInfo = j.toString();
                                                            Logger.d("cossdk-ImageInfoImpl", "[getImageInfoAction] onSuccess task accessUrl=" +
                                                                    result.accessUrl);
                                                            callback.onSuccess(result);
                                                        } catch (JSONException e) {
                                                            // A JSONException here is only printed, and no
                                                            // callback is called.
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else {
                                                    // The same screen-size fallback, used when task.getResult()
                                                    // is null.
                                                    JSONObject targetJson = new JSONObject();
                                                    try {
                                                        if (context != null) {
                                                            DisplayMetrics dm = context.getApplicationContext().
                                                                    getResources().getDisplayMetrics();
                                                            targetJson.put("width", dm.widthPixels);
                                                            targetJson.put("height", dm.heightPixels);
                                                        } else {
                                                            targetJson.put("width", "1080");
                                                            targetJson.put("height", "1920");
                                                        }

                                                        result.jsonInfo = targetJson.toString();
                                                        Logger.d("cossdk-ImageInfoImpl", "[getImageInfoAction] onSuccess" +
                                                                " accessUrl=" + result.accessUrl);
                                                        callback.onSuccess(result);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                return null;
                                            }
                                        }, com.wellevia.qcloud.a.e.d.a);
                                    }
                                }
                            });
                        }
                    }

                });
    }


    /**
     * Always appends "?imageInfo" to accessUrl; because of that "?", fetchImageInfo later joins
     * COSuniqueID with "&".
     */
    public void getImageInfo(final UploadResult result, final String accessUrl, final UploadRequestParam param) {
        String sourceUrl = accessUrl + "?imageInfo";
        fetchImageInfo(param, sourceUrl, result);
    }


    /**
     * Only stores the context and callback; no request is made until getImageInfo or
     * requestImageInfo is called.
     */
    public ImageInfoFetcher(@NonNull Context context, @NonNull CosTaskCallBack<T> callBack) {
        this.callback = callBack;
        this.context = context;
    }

}
