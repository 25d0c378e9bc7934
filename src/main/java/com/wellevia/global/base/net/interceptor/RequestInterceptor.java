/*
 * Interceptor of the login module's own HTTP client (third-party user-info and token calls):
 * the same request/response log and offline refusal as the SDK server's client, through
 * LoggingInterceptor.
 */
package com.wellevia.global.base.net.interceptor;

public class RequestInterceptor extends LoggingInterceptor {
}
