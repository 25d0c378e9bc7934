/*
 * Receives a single privacy policy link from a JSON response through Gson.
 */
package com.wellevia.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 隐私政策链接地址
 */
public class PrivacyLinkResultBean {
    /**
     * 隐私政策链接地址
     */
    @Expose
    @SerializedName("privacyLink")
    private String privacyLink;

    /**
     * Returns null when the response lacked the privacyLink key.
     */
    public String getPrivacyLink() {
        return privacyLink;
    }

    @Override
    public String toString() {
        return "PrivacyLinkResultBean{" +
                "privacyLink='" + privacyLink + '\'' +
                '}';
    }
}
