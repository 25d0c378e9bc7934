/*
 * Retrofit declaration of the config request: a form-encoded POST to CONFIG_PATH carrying
 * caller-supplied headers and fields, answered with an ApiResponse wrapping a VoiceSDKInfoConfig.
 */
package com.wellevia.voicesdk.net.service;

import com.one.networksdk.annotations.Timeout;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import com.wellevia.voicesdk.bean.ApiResponse;
import com.wellevia.voicesdk.bean.VoiceSDKInfoConfig;
import com.wellevia.voicesdk.net.NetConstants;

import java.util.Map;

@Timeout({20000, 20000, 20000}) // 请求超时时间
public interface ConfigService {

  // FormUrlEncoded is required because Retrofit rejects @FieldMap without it.
  @FormUrlEncoded
  @POST(NetConstants.CONFIG_PATH)
  Call<ApiResponse<VoiceSDKInfoConfig>> fetchConfig(
          @HeaderMap Map<String, String> headers,
          @FieldMap Map<String, String> params);

}
