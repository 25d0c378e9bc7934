/*
 * Names the VK users.get method, its parameters, the photo field and the reply key that
 * VkUserRequest uses.
 */
package com.wellevia.global.login.vk;

class VkApiParams {

    static final String USERS_GET_METHOD = "users.get";
    static final String USER_IDS_PARAM   = "user_ids";
    static final String FIELDS_PARAM     = "fields";
    static final String PHOTO_200_FIELD  = "photo_200";
    static final String RESPONSE_KEY     = "response";

}
