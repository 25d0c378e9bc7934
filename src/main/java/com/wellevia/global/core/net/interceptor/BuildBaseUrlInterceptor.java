/*
 * Rewrites each outgoing request's scheme, host and port to the domain currently chosen for its
 * "tag_group" header, keeps its path and query, and strips that header before sending. If the call
 * then fails with a connection-level exception, the DomainUtils domain for that tag is advanced,
 * so the next request with the same tag goes to the following domain. Requests without the header
 * pass through untouched.
 */
package com.wellevia.global.core.net.interceptor;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.utils.DomainUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BuildBaseUrlInterceptor implements Interceptor {

    private static final String TAG = "---BuildBaseUrlInterceptor---";

    /**
     * Only timeout, connect, DNS and SSL exceptions take part in domain rotation, and any other
     * exception leaves the current domain in place. "gcode" failures are logged but never rotate a
     * domain.
     */
    private void handleError(String tagType, Exception e) {
        if (e instanceof SocketTimeoutException || e instanceof ConnectException
                || e instanceof UnknownHostException || e instanceof SSLException) {
            switch (tagType) {
                case "user":
                    DomainUtils.nextDomain();
                    break;
                case "activity":
                    DomainUtils.nextActivityDomain();
                    break;
                case "gcode":
                    LogUtil.logError(TAG + "TAG_GROUP_GCODE url request failed");
                    break;
                default:
                    LogUtil.logError(TAG + "未分组url_tag");
                    break;
            }
        }
    }


    /**
     * Each tag matches at most one branch, and "activity" is rewritten only when activity domains
     * exist. Example: a "user" request to host A, port 443, path /v1/login, with the current
     * domain on host B, port 8080, becomes host B, port 8080, path /v1/login, with the same query.
     */
    private Request rewriteUrl(Request request, String tagType) {
        LogUtil.logDebug(TAG + "getNewUrlRequest start: oldUrl:" + request.url().toString());
        HttpUrl newBaseUrl = null;
        if (tagType.equals("user")) {
            newBaseUrl = HttpUrl.parse(DomainUtils.getCurrentDomain());
        }
        if (tagType.equals("activity") && DomainUtils.hasActivityDomains()) {
            newBaseUrl = HttpUrl.parse(DomainUtils.getActivityCurrentDomain());
        }

        if (tagType.equals("gcode")) {
            newBaseUrl = HttpUrl.parse(DomainUtils.getGmapiDomain());
        }

        // Unknown tags, an unparsable domain, and "activity" with no activity domains all end
        // here: the request keeps its URL, and only the tag_group header is taken off.
        if (newBaseUrl == null) {
            LogUtil.logError(TAG + "HttpUrl parse error:current url is:");
            return request.newBuilder().removeHeader("tag_group").build();
        }
        HttpUrl httpUrl = request.url();
        HttpUrl newFullUrl = httpUrl
                .newBuilder()
                .scheme(newBaseUrl.scheme())
                .host(newBaseUrl.host())
                .port(newBaseUrl.port())
                .build();
        LogUtil.logDebug(TAG + "getNewUrlRequest start: newUrl:" + newFullUrl.toString());
        Request.Builder newBuilder = request.newBuilder();
        // The tag only steers routing inside the client, so it is removed before the request
        // leaves.
        newBuilder.removeHeader("tag_group");
        newBuilder.url(newFullUrl);
        return newBuilder.build();
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String tagType = request.header("tag_group");
        //如果tagType为null，不需要改变Request的URL，直接request
        if (tagType != null) {
            //如果tagType不为空
            request = rewriteUrl(request, tagType);
        }
        Response chainProceedResponse = null;
        try {
            //进行网络访问
            chainProceedResponse = chain.proceed(request);
        } catch (Exception e) {
            LogUtil.logError(TAG, e);
            if (tagType != null) {
                handleError(tagType, e);
            }
            // Rethrown after rotation so the caller still sees the failure, because this
            // interceptor does not retry.
            throw e;
        }
        return chainProceedResponse;
    }
}
