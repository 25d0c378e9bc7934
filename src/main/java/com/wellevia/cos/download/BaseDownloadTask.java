/*
 * Base of the download tasks: the callback, context and request they serve, the key of their
 * business's rules, and fetchRuleConfig, which asks the storage server (CosSdkSettings' host) for
 * those rules with the app's sign.
 */
package com.wellevia.cos.download;

import android.content.Context;

import com.one.networksdk.ApiServiceManager;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.request.UploadRequestParam;
import com.wellevia.cos.bean.BaseHttpResponse;
import com.wellevia.cos.config.RuleConfig;
import com.wellevia.cos.core.CosSdkSettings;
import com.wellevia.cos.core.UploadChecker;
import com.wellevia.cos.net.service.CosApiService;
import com.wellevia.cos.util.CosUrlUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public abstract class BaseDownloadTask<T, P extends UploadRequestParam> {

    CosTaskCallBack<T> callback;
    Context context;
    P requestParam;
    String ruleKey;

    abstract void prepareRequest(P requestParam);

    /**
     * Blocking: the rules of requestParam's business, kept under ruleKey in CosSdkSettings when
     * keep is set. A failed request or an error answer throws, so the task running it faults with
     * the reason.
     */
    RuleConfig fetchRuleConfig(boolean keep) {
        CosSdkSettings.InitConfig init = CosSdkSettings.getInstance().getInitConfig();
        Map<String, String> params = new HashMap<>();
        params.put("businessType", requestParam.getBusinessFolder());
        params.put("objectType", CosUrlUtils.getObjectType(requestParam.getApiType()));
        params.put("mediaId", init.getMediaId());
        params.put("channelId", init.getChannelId());
        UploadChecker.signParams(params, requestParam.getAppId(), requestParam.getAppKey());
        Response<BaseHttpResponse<RuleConfig>> response;
        try {
            response = ApiServiceManager.getInstance().obtainService(CosApiService.class)
                    .getRuleConfig(CosUrlUtils.getRuleUrl(init.getHost()), params).execute();
        } catch (IOException e) {
            throw new IllegalStateException("rule config: " + e, e);
        }
        BaseHttpResponse<RuleConfig> body = response.body();
        if (body == null || body.getCode() != 0 || body.getResult() == null) {
            throw new IllegalStateException("rule config: " + (body == null
                    ? response.code() + ":" + response.message() : body.getCode() + ":" + body.getMessage()));
        }
        if (keep) {
            CosSdkSettings.getInstance().putRuleConfig(ruleKey, body.getResult());
        }
        return body.getResult();
    }
}
