/*
 * The IM side of chat: holds the sub-app id the game chats under, which every chat request sends
 * in its deviceInfo.
 */
package com.wellevia.chat.core.im;

public class MxChatDelegate {

    private static final MxChatDelegate DEFAULT = new MxChatDelegate();

    private String subAppId = "";

    public static MxChatDelegate getDefault() {
        return DEFAULT;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public String getSubAppId() {
        return subAppId;
    }
}
