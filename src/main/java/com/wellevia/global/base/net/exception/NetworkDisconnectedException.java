/*
 * IOException thrown when no network is available, so OkHttp reports it as an ordinary call
 * failure.
 */
package com.wellevia.global.base.net.exception;

import java.io.IOException;

/**
 * 自定义IO异常: 无网络连接
 */
public class NetworkDisconnectedException extends IOException {
    public NetworkDisconnectedException(String message) {
        super(message);
    }

}
