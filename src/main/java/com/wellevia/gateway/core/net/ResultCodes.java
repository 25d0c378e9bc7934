/*
 * Response codes that ResultObserver switches on, plus the message it reports for the network
 * error code.
 */
package com.wellevia.gateway.core.net;

public class ResultCodes {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ALT_SUCCESS = 1;
    public static final int CODE_NETWORK_ERROR = -1;
    public static final String MESSAGE_NETWORK_ERROR = "network error";
}
