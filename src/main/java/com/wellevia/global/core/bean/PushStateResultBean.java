/*
 * Holds one int flag parsed by Gson from the openPush key.
 */
package com.wellevia.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushStateResultBean {

    /**
     * 用户是否开启推送
     */
    @Expose
    @SerializedName("openPush")
    private int openPush;

    public int getOpenPush() {
        return openPush;
    }

    /**
     * The parameter is named age but sets openPush.
     */
    public void setOpenPush(int age) {
        this.openPush = age;
    }

    @Override
    public String toString() {
        return "PushStateResultBean {\n" +
                "{openPush=" + openPush + "}";
    }
}
