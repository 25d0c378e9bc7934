/*
 * A group member the game hands to createGroup/addGroupMember: role id, nickname, member type and
 * the game's extra data (sent as ext).
 */
package com.wellevia.chat.bean;

public class ChatGroupMember {
    public String roleId;
    public String nickname;
    public int type;
    public String gameExt;

    public ChatGroupMember(String roleId, String nickname, int type, String gameExt) {
        this.roleId = roleId;
        this.nickname = nickname;
        this.type = type;
        this.gameExt = gameExt;
    }
}
