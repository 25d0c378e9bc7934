/*
 * The storage server's signed form posts: a temporary secret for a player's business, and the
 * download rules of a business. Both answer {code, message, result}.
 */
package com.wellevia.cos.net.service;

import com.wellevia.cos.bean.BaseHttpResponse;
import com.wellevia.cos.config.CosConfig;
import com.wellevia.cos.config.RuleConfig;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CosApiService {
    @FormUrlEncoded
    @POST
    Call<BaseHttpResponse<CosConfig>> getTmpSecret(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<BaseHttpResponse<RuleConfig>> getRuleConfig(@Url String url, @FieldMap Map<String, String> params);
}
