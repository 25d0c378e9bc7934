/*
 * Records a timeline of OkHttp events for each call and reports failures, non-2xx responses and
 * slow calls through RecordRegistry's tracker. FACTORY creates one listener per call with a
 * sequence id and the call's effective URL. Every event override then calls recordEvent, which
 * appends the offset since creation to a text log and to an ordered map. Only the terminal events
 * callEnd and callFailed trigger reports, so responseHeadersEnd must store the response and
 * callFailed must store the exception before recordEvent runs.
 */
package com.wellevia.global.core.net.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.wellevia.global.base.net.exception.NetworkDisconnectedException;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.utils.DomainUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class CallEventListener extends EventListener {

    /**
     * Ids start at 1 and come from an AtomicLong, so calls created concurrently still get distinct
     * ids. The start time is taken at creation, so every offset counts from then rather than from
     * callStart.
     */
    public static final EventListener.Factory FACTORY = new Factory() {
        final AtomicLong callIdCounter = new AtomicLong(1L);

        @Override
        public EventListener create(@NonNull Call call) {
            long callId = this.callIdCounter.getAndIncrement();
            HttpUrl url = CallEventListener.resolveUrl(call);
            long callStartNanos = System.nanoTime();
            return new CallEventListener(callId, url, callStartNanos);
        }
    };

    private final long callStartNanos;
    /**
     * Insertion-ordered, so the reported trace lists events in the order they first happened. A
     * repeated event, such as a second connectStart, overwrites its value but keeps its first
     * position.
     */
    private Map<String, String> eventTimes = new LinkedHashMap<>();
    private StringBuilder log;
    private String url;
    private IOException failure;
    /**
     * Reused for the error report, and only "error" and "url" are ever put into it.
     */
    private Map<String, String> extras = new HashMap<>();
    private Response latestResponse;
    /**
     * Milliseconds, read once per listener, so a later change to the session timeout affects only
     * calls created afterwards.
     */
    private int slowCallThreshold;

    private CallEventListener(long callId, HttpUrl url, long callStartNanos) {
        this.callStartNanos = callStartNanos;
        //耗时超过该阈值的请求视为慢请求
        this.slowCallThreshold = SdkSessionManager.getInstance().getNetworkTimeoutMillis();
        this.url = url.toString();
        // The log starts with the URL, a space and the call id, and each event then adds one
        // "seconds-name" line.
        this.log = new StringBuilder(url.toString()).append(" ").append(callId).append("\n");
    }

    private void recordEvent(String name) {
        long nowNanos = System.nanoTime();
        // Holds elapsed nanoseconds, and the slow checks below divide by 1000000 to compare
        // milliseconds.
        double timeMs = (double) (nowNanos - callStartNanos);
        // The offset is in seconds with three decimals, so 1234567890 ns gives "1.235".
        String timeOffset = String.format(Locale.CHINA, "%.3f", (double) (nowNanos - callStartNanos) / 1.0E9);
        log.append(String.format(Locale.CHINA, "%s-%s", timeOffset, name)).append("\n");
        eventTimes.put(name, timeOffset);

        if (name.equalsIgnoreCase("callFailed")) {
            // Disconnection failures are neither reported nor checked for slowness.
            if (failure instanceof NetworkDisconnectedException) {
                return;
            }
            extras.put("error", failure.getMessage());
            extras.put("url", url);
            //请求链路错误
            RecordRegistry.getSdkTracker().recordNetErrorWithHint(url, "", extras);
            RecordRegistry.getSdkTracker().recordNetworkError(url, "", failure.getMessage(), eventTimes);
            //请求链路耗时
            if (timeMs / 1000000L > slowCallThreshold) {
                LogUtil.logError(log.toString());
                RecordRegistry.getSdkTracker().recordSlowRequest(url, eventTimes);
            }
        }
        if (name.equalsIgnoreCase("callEnd")) {
            // No response headers arrived, so there is no code to check, and the slow check is
            // skipped as well.
            if (latestResponse == null) {
                return;
            }
            // Any code outside 200 to 299, including 3xx, is reported as a response-code error.
            if (latestResponse.code() < 200 || latestResponse.code() >= 300) {
                //响应码错误
                RecordRegistry.getSdkTracker().recordNetError(url, String.valueOf(latestResponse.code()));
                RecordRegistry.getSdkTracker().recordNetworkError(url, String.valueOf(latestResponse.code()), "", eventTimes);
            }
            if (timeMs / 1000000L > slowCallThreshold) {
                LogUtil.logError(log.toString());
                RecordRegistry.getSdkTracker().recordSlowRequest(url, eventTimes);
            }
        }
    }

    /**
     * Repeats the base-URL rewrite for "user" and "activity" tags so the log and reports show the
     * host the request is routed to, since the factory runs before interceptors rewrite the URL.
     * Any other tag keeps the request's own URL.
     */
    private static HttpUrl resolveUrl(Call call) {
        HttpUrl newBaseUrl = null;
        String tagType = call.request().header("tag_group");
        if (!TextUtils.isEmpty(tagType)) {
            if (tagType.equals("user")) {
                newBaseUrl = HttpUrl.parse(DomainUtils.getCurrentDomain());
            }
            if (tagType.equals("activity") && DomainUtils.hasActivityDomains()) {
                newBaseUrl = HttpUrl.parse(DomainUtils.getActivityCurrentDomain());
            }
            if (newBaseUrl == null) {
                return call.request().url();
            }
            HttpUrl newFullUrl = call.request().url()
                    .newBuilder()
                    .scheme(newBaseUrl.scheme())
                    .host(newBaseUrl.host())
                    .port(newBaseUrl.port())
                    .build();
            return newFullUrl;
        }
        return call.request().url();
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        recordEvent("callEnd");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // Stored before recordEvent, which reads it for the error message.
        failure = ioe;
        recordEvent("callFailed");
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        recordEvent("callStart");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        recordEvent("connectEnd");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        recordEvent("connectFailed");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        recordEvent("connectStart");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        recordEvent("connectionAcquired");
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        recordEvent("connectionReleased");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        recordEvent("dnsEnd");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        recordEvent("dnsStart");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        recordEvent("requestBodyEnd");
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        recordEvent("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        recordEvent("requestHeadersEnd");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        recordEvent("requestHeadersStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        recordEvent("responseBodyEnd");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        recordEvent("responseBodyStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        // Kept so callEnd can check its status code; when one call sees several responses, the
        // last one wins.
        latestResponse = response;
        recordEvent("responseHeadersEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        recordEvent("responseHeadersStart");
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        recordEvent("secureConnectEnd");
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        recordEvent("secureConnectStart");
    }
}
