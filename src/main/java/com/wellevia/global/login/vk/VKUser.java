/*
 * Gson model of one user in the VK users.get reply that VkUserRequest asks for with the photo_200
 * field. The id is numeric, so VkUserRequest compares it with the requested user id as a number.
 */
package com.wellevia.global.login.vk;

import com.google.gson.annotations.SerializedName;

public class VKUser {
    @SerializedName("id")
    private long id;
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("last_name")
    private String last_name;
    @SerializedName(VkApiParams.PHOTO_200_FIELD)
    private String photo;

    public long getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public String toString() {
        return "VKUser{id=" + id + ", first_name=" + first_name + ", last_name=" + last_name + ", photo=" + photo + "}";
    }
}
