/*
 * The app's chat config as the chat server hands it out (/app/config/get): the IM app id and how
 * many members a group may hold.
 */
package com.wellevia.chat.bean;

public class ChatConfig {
    private String imAppId;
    private int groupMemberLimit;

    public String getImAppId() {
        return imAppId;
    }

    public int getGroupMemberLimit() {
        return groupMemberLimit;
    }
}
