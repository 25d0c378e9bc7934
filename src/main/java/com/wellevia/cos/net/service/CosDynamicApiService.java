/*
 * GET of a stored object by its full URL, streamed, with a listener for the bytes read.
 */
package com.wellevia.cos.net.service;

import com.one.networksdk.progress.ProgressListener;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Tag;
import retrofit2.http.Url;

public interface CosDynamicApiService {
    @Streaming
    @GET
    Call<ResponseBody> downLoadByUrl(@Url String url, @Tag ProgressListener listener);
}
