/*
 * A failed server call told as a code and a readable message. handleException sorts the
 * throwable of a stream (no network, timeout, unreachable host, HTTP status, unreadable answer)
 * into one of them; anything else keeps its own message.
 */
package com.wellevia.global.base.net.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns any throwable from a server call into one ApiException with a code callers can switch on.
 * The checks in handleException run from the most specific case down and the first match wins. An
 * HTTP failure carries its HTTP status (for example 404) as the code, and those statuses lie well
 * below the 1000 to 1003 range, so the two kinds of code never overlap.
 */
public class ApiException extends Exception {

    public static final int UNKNOWN = -1;
    public static final int NETWORK_DISCONNECTED = 1000;
    public static final int TIMEOUT = 1001;
    public static final int CONNECT_ERROR = 1002;
    public static final int PARSE_ERROR = 1003;

    private final int code;

    /**
     * The original throwable is kept as the cause, so its stack trace survives the wrapping.
     */
    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ApiException handleException(Throwable e) {
        // An exception that is already sorted is returned as it is, so handling it twice keeps the
        // first code.
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof NetworkDisconnectedException) {
            return new ApiException(NETWORK_DISCONNECTED, "network is not available", e);
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(TIMEOUT, "network timeout", e);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(CONNECT_ERROR, "network error", e);
        }
        if (e instanceof HttpException) {
            int status = ((HttpException) e).code();
            return new ApiException(status, "http error " + status, e);
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(PARSE_ERROR, "data parse error", e);
        }
        // A null throwable skips getMessage, and String.valueOf then yields "null" as the message.
        // A throwable with no message of its own falls back to its toString.
        String message = e == null ? null : e.getMessage();
        return new ApiException(UNKNOWN, message != null ? message : String.valueOf(e), e);
    }
}
