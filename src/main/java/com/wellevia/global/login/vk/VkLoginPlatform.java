/*
 * Signs in through the VK SDK and turns the outcome into a ThirdLoginResult. initThird initializes
 * the SDK with the application context, and checkConfig only verifies that an integer
 * com_vk_sdk_AppId can be read. thirdLogin starts VK login from mContext, which must be an
 * Activity. The SDK delivers its answer through onActivityResult, whose auth callback reports a
 * cancel or a failure, or hands the token to fetchUserInfo. fetchUserInfo runs a users.get request
 * before reporting success.
 */
package com.wellevia.global.login.vk;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKAuthException;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.login.ThirdLoginResult;
import com.wellevia.global.login.factory.ThirdLoginPlatform;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class VkLoginPlatform extends ThirdLoginPlatform {

    private static final String LOG_TAG = "VkLoginPlatform---";

    @Override
    protected void initThird() {
        VK.initialize(AppContextHolder.getContext());
    }

    @Override
    protected boolean checkConfig() {
        try {
            // The value read here is discarded; only whether the read throws decides the result.
            ConfigReader.getInteger(mContext, "com_vk_sdk_AppId");
            return true;
        }
        catch (Exception e) {
            LogUtil.logError(LOG_TAG + "com_vk_sdk_AppId is not config");
            return false;
        }
    }

    @Override
    protected void thirdLogin() {
        // Requests the email and wall scopes; the email later comes from the access token, not
        // from users.get.
        VK.login((Activity) mContext, Arrays.asList(VKScope.EMAIL, VKScope.WALL));
    }

    @Override
    public void logout() {
        // The guard makes logout do nothing when no VK session exists.
        if (VK.isLoggedIn()) {
            VK.logout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
            @Override
            public void onLogin(@NotNull VKAccessToken vkAccessToken) {
                // User passed authorization
                fetchUserInfo(vkAccessToken);
            }

            @Override
            public void onLoginFailed(@NonNull VKAuthException e) {
                // User didn't pass authorization
                if (e.isCanceled()){
                    mThirdLoginCallback.onLoginCancel();
                    return;
                }
                mThirdLoginCallback.onLoginFail(e);
            }
        });
    }

    private void fetchUserInfo(VKAccessToken accessToken) {
        // Queries users.get for the token's own user id; VkUserRequest adds the photo field and
        // picks this user out of the reply.
        VK.execute(new VkUserRequest(VkApiParams.USERS_GET_METHOD, accessToken.getUserId().toString()), new VKApiCallback<VKUser>() {
            @Override
            public void success(VKUser vkUser) {
                LogUtil.logDebug(LOG_TAG + "vkUser:  " + vkUser.toString());

                String vkId = String.valueOf(vkUser.getId());
                String vkToken = accessToken.getAccessToken();
                // Last and first name are joined with no separator, so last name Last and first
                // name First give LastFirst.
                String vkName = vkUser.getLast_name() + vkUser.getFirst_name();
                String vkEmail = accessToken.getEmail();
                String vkAvatar = vkUser.getPhoto();
                LogUtil.logDebug(LOG_TAG + "VK User Info: \nvkId: " + vkId + "\nvkName: " + vkName + "\nvkEmail: " + vkEmail + "\nvkAvatar: " + vkAvatar);
                // The id is the VK user id as text; the final field is passed empty.
                ThirdLoginResult joinResult = ThirdLoginResult.create(vkId, vkToken, vkName, vkEmail, vkAvatar, "");
                mThirdLoginCallback.onLoginSuccess(joinResult);
            }

            @Override
            public void fail(@NotNull Exception e) {
                LogUtil.logError(LOG_TAG, e);
                mThirdLoginCallback.onLoginFail(e);
            }
        });
    }
}
