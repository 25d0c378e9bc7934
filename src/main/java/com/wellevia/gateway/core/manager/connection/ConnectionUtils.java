/*
 * Treats a cached client as reusable only when the SDK's ready flag is true and the object is
 * non-null; isValid(true, null) is false.
 */
package com.wellevia.gateway.core.manager.connection;

import androidx.annotation.Nullable;

/**
 * 连接相关的公共判定。
 */
public final class ConnectionUtils {

    private ConnectionUtils() {
    }

    /**
     * 判断连接对象是否可用。
     *
     * @param isReady 支付 SDK 提供的“连接是否已 ready”标记
     * @param client 当前缓存的 client/session 对象
     * @return true 表示对象已 ready 且已缓存；false 表示不可直接复用
     */
    public static boolean isValid(boolean isReady, @Nullable Object client) {
        return isReady && client != null;
    }
}
