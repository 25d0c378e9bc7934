/*
 * One silenced role as the chat server lists it (/im/get/user/silence/list): the role, the
 * function it may not use and until when (s).
 */
package com.wellevia.chat.bean;

public class ChatUserSilence {
    private String roleId;
    private int functionType;
    private long endTime;

    public String getRoleId() {
        return roleId;
    }

    public int getFunctionType() {
        return functionType;
    }

    public long getEndTime() {
        return endTime;
    }
}
