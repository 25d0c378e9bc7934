/*
 * HEAD of a stored object (status and headers such as x-cos-meta-encode), through networksdk.
 */
package com.wellevia.cos.net.service;

import retrofit2.Call;
import retrofit2.http.HEAD;
import retrofit2.http.Url;

public interface CosGetHeadService {
    @HEAD
    Call<Void> getHeadsInfoByUrl(@Url String url);
}
