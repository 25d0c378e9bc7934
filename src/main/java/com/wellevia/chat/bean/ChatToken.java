/*
 * An IM token the chat server issued for the role (/im/user/getToken/v2) and when it expires (s);
 * ChatAccount keeps it and sends it as the token header of the later requests.
 */
package com.wellevia.chat.bean;

public class ChatToken {
    private String token;
    private long expireTime;

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
