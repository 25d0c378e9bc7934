/*
 * Stand-in for the VK API callback (VK SDK not served).
 */
package com.vk.api.sdk;

public interface VKApiCallback<T> {
    void success(T result);

    void fail(Exception error);
}
