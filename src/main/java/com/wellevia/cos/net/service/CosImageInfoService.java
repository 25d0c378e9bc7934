/*
 * GET of an image's info (the object URL with the imageInfo query): JSON with width and height.
 */
package com.wellevia.cos.net.service;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface CosImageInfoService {
    @GET
    Call<ResponseBody> getImageInfo(@Url String url);
}
