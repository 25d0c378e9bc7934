/*
 * Callback of a chat request that answers a value: onSuccess with the result of the chat server's
 * answer, or onFail with its code and message (-1 for an unreadable answer or a transport error).
 */
package com.wellevia.chat;

public interface WMChatValueCallBack<T> {
    void onSuccess(T value);

    void onFail(int code, String message);
}
