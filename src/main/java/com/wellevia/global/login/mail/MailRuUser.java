/*
 * Gson model for one user object in the users.getInfo response. It maps the JSON fields pic, nick
 * and uid to avatar, nickname and uid. MailRuLoginPlatform deserializes a list of these and uses
 * only the first.
 */
package com.wellevia.global.login.mail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * MailRuLoginPlatform user bean
 *
 */
public final class MailRuUser {
    /**
     * SerializedName gives the JSON field name. Expose matters only for a Gson instance configured
     * to require it.
     */
    @Expose
    @SerializedName(value = "pic")
    private String avatar;
    @Expose
    @SerializedName(value = "nick")
    private String nickname;
    @Expose
    @SerializedName(value = "uid")
    private String uid;

    public String getNickname() {
        return this.nickname;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getUid() {
        return this.uid;
    }

    public void setNickname(String nick) {
        this.nickname = nick;
    }

    public void setAvatar(String pic) {
        this.avatar = pic;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String toString() {
        return "MailRuUser{pic='" + this.avatar + '\'' + ", nick='" + this.nickname + '\'' + ", uid='" + this.uid + '\'' + '}';
    }
}
