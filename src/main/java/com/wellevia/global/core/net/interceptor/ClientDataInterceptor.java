/*
 * Adds an X-Client-Data header to every request, built by Header.getHeaderJson and encoded with
 * Base64Utils.urlEncode. When a bind config is set, its id and value are passed into that JSON.
 */
package com.wellevia.global.core.net.interceptor;

import com.wellevia.global.base.utils.Base64Utils;
import com.wellevia.global.core.bean.Header;
import com.wellevia.global.core.manager.SdkSessionManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ClientDataInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request	request = chain.request();
		String jsonString;
		// 这里接收的是bindConfig配置的参数,直接用来配置X-Client-Data
		if (SdkSessionManager.getInstance().getBindConfig() != null) {
			// getAppId must be a decimal integer string, otherwise Integer.parseInt throws
			// NumberFormatException and the request fails here.
			jsonString = Header.getHeaderJson(Integer.parseInt(SdkSessionManager.getInstance().getBindConfig().getAppId()), SdkSessionManager.getInstance().getBindConfig().getPackageName());
		} else {
			jsonString = Header.getHeaderJson();
		}
		// addHeader appends, so any X-Client-Data already on the request stays alongside this one.
		request = request.newBuilder().addHeader("X-Client-Data", Base64Utils.urlEncode(jsonString)).build();
		return chain.proceed(request);
	}

}
