/*
 * Gson model of the Graph "me" reply that FacebookLoginPlatform asks for with the fields id, name
 * and email. A field absent from the reply stays null.
 */
package com.wellevia.global.login.facebook;

import com.google.gson.annotations.SerializedName;

public class FacebookUserInfoBean {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
