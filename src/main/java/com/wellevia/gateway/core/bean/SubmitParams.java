/*
 * The submitParams field of a receipt submission: the product id and, when known, the app user
 * id, sent to the gateway as JSON (Gson, null fields left out).
 */
package com.wellevia.gateway.core.bean;

import com.google.gson.Gson;

public class SubmitParams {

    private final String productId;
    private String appUserId;

    public SubmitParams(String productId) {
        this.productId = productId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
