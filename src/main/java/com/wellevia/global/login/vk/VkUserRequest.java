/*
 * Defines the VK users.get request for one user id, asking for the photo_200 field, and parses the
 * reply into that user's VKUser.
 */
package com.wellevia.global.login.vk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vk.api.sdk.requests.VKRequest;
import com.wellevia.global.base.utils.LogUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class VkUserRequest extends VKRequest<VKUser> {
    private String userId;

    public VkUserRequest(@NotNull String method, String userId) {
        super(method, null);
        this.userId = userId;
        addParam(VkApiParams.USER_IDS_PARAM, userId);
        addParam(VkApiParams.FIELDS_PARAM, VkApiParams.PHOTO_200_FIELD);
        LogUtil.logDebug(getParams().toString());
    }

    @Override
    public VKUser parse(@NotNull JSONObject r) throws Exception {
        LogUtil.logDebug("VkUser JSONObject: " + r.toString());
        LogUtil.logDebug("VkUser JSONObject Response: " + r.getJSONArray(VkApiParams.RESPONSE_KEY).toString());
        Gson gson = new Gson();
        List<VKUser> vkUsers = gson.fromJson(r.getJSONArray(VkApiParams.RESPONSE_KEY).toString(), new TypeToken<List<VKUser>>() {
        }.getType());
        LogUtil.logDebug("vkUsers list: " + vkUsers.toString());

        LogUtil.logDebug("userId " + userId);
        VKUser currentUser = new VKUser();
        // Keeps the entry whose id equals userId, or the last one if several match; with no match,
        // the default-constructed VKUser is returned. userId must parse as a long, otherwise
        // parseLong throws out of parse.
        for (VKUser vkUser : vkUsers) {
            if (vkUser.getId() == Long.parseLong(userId)) {
                currentUser = vkUser;
            }
        }

        return currentUser;
    }
}
