package com.wellevia.voicesdk.net.service;

import com.one.networksdk.annotations.Timeout;
import com.wellevia.retrofit2.Call;
import com.wellevia.retrofit2.http.FieldMap;
import com.wellevia.retrofit2.http.FormUrlEncoded;
import com.wellevia.retrofit2.http.HeaderMap;
import com.wellevia.retrofit2.http.POST;
import com.wellevia.voicesdk.bean.ApiResponse;
import com.wellevia.voicesdk.bean.VoiceSDKInfoConfig;
import com.wellevia.voicesdk.net.NetConstants;

import java.util.Map;

@Timeout({20000, 20000, 20000}) // 请求超时时间
public interface ConfigService {

  @FormUrlEncoded
  @POST(NetConstants.CONFIG_PATH)
  Call<ApiResponse<VoiceSDKInfoConfig>> fetchConfig(
          @HeaderMap Map<String, String> headers,
          @FieldMap Map<String, String> params);

}
