/*
 * Checks and the temporary-secret request shared by the storage tasks: whether a callback is
 * given, whether a secret (CosConfig) is inside its time window, whether the service for a config
 * key is set up, the app's sign over request parameters, and requestTmpSecret, which asks the
 * storage server for a secret and keeps it under a config key.
 */
package com.wellevia.cos.core;

import android.text.TextUtils;

import com.one.networksdk.ApiServiceManager;
import com.one.networksdk.utils.Logger;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.request.UploadRequestParam;
import com.wellevia.cos.bean.BaseHttpResponse;
import com.wellevia.cos.config.CosConfig;
import com.wellevia.cos.config.CosConfigCache;
import com.wellevia.cos.config.CosConfigManager;
import com.wellevia.cos.net.service.CosApiService;
import com.wellevia.cos.util.CosUrlUtils;
import com.wellevia.cos.util.MainThreadRunner;
import com.wellevia.global.base.utils.CryptoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public final class UploadChecker {

    private static final String TAG = "cossdk-UploadChecker";

    private UploadChecker() {
    }

    public static boolean checkCallback(Object callback) {
        if (callback == null) {
            Logger.e(TAG, "callback is null");
        }
        return callback != null;
    }

    /** Valid from the start time until 120 s before the expiry, as the download checks it. */
    public static boolean isConfigValid(CosConfig config) {
        long now = com.wellevia.qcloud.a.c.d.a();
        return now >= config.getStartTime() && now <= config.getExpiredTime() - 120;
    }

    /** True when a valid secret is held under key (a null key never is); the key's service is then set up. */
    public static boolean isCosServiceInit(String uid, int apiType, String businessFolder, String key,
                                           boolean isPrivate, long fileSizeMb) {
        CosConfig config = CosConfigManager.getInstance().getConfig(key);
        if (config == null || !isConfigValid(config)) {
            return false;
        }
        CosServiceCache.getInstance().add(key);
        return true;
    }

    /** Adds appId and the sign: MD5 of the values sorted by key, followed by the app key. */
    public static void signParams(Map<String, String> params, String appId, String appKey) {
        params.put("appId", appId);
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(params.get(key));
        }
        params.put("sign", CryptoUtils.md5Hex(sb.append(appKey).toString()));
    }

    /**
     * Blocking: asks the storage server for a secret for param's player and business and keeps it
     * under key (manager and request cache). A failure is posted to callback's onFail and gives false.
     */
    public static boolean requestTmpSecret(String key, UploadRequestParam param, final CosTaskCallBack<?> callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(param.getUid())) {
            params.put("uid", CosUrlUtils.encodeParam(param.getUid()));
        }
        if (!TextUtils.isEmpty(param.getToken())) {
            params.put("token", CosUrlUtils.encodeParam(param.getToken()));
        }
        CosSdkSettings.InitConfig init = CosSdkSettings.getInstance().getInitConfig();
        params.put("businessType", param.getBusinessFolder());
        params.put("objectType", CosUrlUtils.getObjectType(param.getApiType()));
        params.put("mediaId", init.getMediaId());
        params.put("channelId", init.getChannelId());
        params.put("sdkVersion", "1.52.0.0");
        signParams(params, param.getAppId(), param.getAppKey());
        int code;
        String message;
        try {
            Response<BaseHttpResponse<CosConfig>> response = ApiServiceManager.getInstance()
                    .obtainService(CosApiService.class)
                    .getTmpSecret(CosUrlUtils.getTmpSecretUrl(init.getHost()), params).execute();
            BaseHttpResponse<CosConfig> body = response.body();
            if (body != null && body.getCode() == 0 && body.getResult() != null) {
                CosConfigManager.getInstance().updateUid(param.getUid());
                CosConfigManager.getInstance().putConfig(key, body.getResult());
                CosConfigCache.getInstance().put(key, body.getResult());
                return true;
            }
            code = body == null ? 7002 : body.getCode();
            message = body == null ? response.code() + ":" + response.message() : body.getMessage();
        } catch (Exception e) {
            code = 7005;
            message = String.valueOf(e);
        }
        final int failCode = code;
        final String failMessage = "WP_COS: " + message;
        Logger.e(TAG, "requestTmpSecret " + failMessage);
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(failCode, failMessage);
            }
        });
        return false;
    }
}
