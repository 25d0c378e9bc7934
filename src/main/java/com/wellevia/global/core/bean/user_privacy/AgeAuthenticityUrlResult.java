/*
 * Holds two URL strings, url and closeUrl, mapped from JSON by Gson and exposed only through
 * getters, with no setters or logic.
 */
package com.wellevia.global.core.bean.user_privacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AgeAuthenticityUrlResult {
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("closeUrl")
    private String closeUrl;

    public String getCloseUrl() {
        return closeUrl;
    }

    public String getUrl() {
        return url;
    }
}
