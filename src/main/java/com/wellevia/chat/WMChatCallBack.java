/*
 * Callback of a chat request that answers nothing but success: onSuccess, or onFail with the chat
 * server's code and message (-1 for an unreadable answer, -100 for a transport error).
 */
package com.wellevia.chat;

public interface WMChatCallBack {
    void onSuccess();

    void onFail(int code, String message);
}
