/*
 * Signs the user in through the LINE SDK and converts its result into a ThirdLoginResult.
 * checkConfig decrypts the channel ID, and both initThird and thirdLogin use it, so checkConfig
 * must run first. initThird builds the LineApiClient once, and in this file logout is its only
 * user. thirdLogin starts the LINE login activity with profile, OpenID and email scopes.
 * onActivityResult then maps the SDK response code to success, cancel or failure on
 * mThirdLoginCallback.
 */
package com.wellevia.global.login.line;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.login.ThirdLoginResult;
import com.wellevia.global.login.factory.ThirdLoginPlatform;

import java.util.Arrays;

/**
 * @Description: LINE登录,
 */
public class LineLoginPlatform extends ThirdLoginPlatform {

    private static final String LOG_TAG = "----LineLoginPlatform----";

    /**
     * onActivityResult ignores any result without this code.
     */
    private static final int REQUEST_CODE_LOGIN = 10001;
    private String channelId;
    private LineApiClient lineApiClient;

    @Override
    protected boolean checkConfig() {
        try {
            // A missing LINE config or a decryption failure throws into the catch and reports the
            // platform as not configured.
            channelId = CryptoUtils.decryptWithDefaultKey(ThirdLoginManager.getInstance().getAccountConfig().getLineConfig().getChannelId());
            LogUtil.logDebug(LOG_TAG + "line lineChannelId: " + channelId);
            return !TextUtils.isEmpty(channelId);
        } catch (Exception e) {
            LogUtil.logError(LOG_TAG + "line config error:" + e.toString());
            return false;
        }
    }

    @Override
    protected void initThird() {
        if (lineApiClient == null) {
            // The client is built with the application context rather than mContext itself, and
            // only when none exists yet, so repeated initThird calls reuse one client.
            lineApiClient = new LineApiClientBuilder(mContext.getApplicationContext(),
                    channelId).build();
        }
    }

    @Override
    protected void thirdLogin() {
        Intent loginIntent = LineLoginApi.getLoginIntent(
                mContext,
                channelId,
                new LineAuthenticationParams.Builder().scopes(
                        Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT, Scope.OC_EMAIL))
                        .build());
        ((Activity) mContext).startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
    }

    @Override
    public void logout() {
        // If initThird never ran, logout does nothing.
        if (lineApiClient != null) {
            lineApiClient.logout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result of the host is forwarded here; results of other requests are
        // not this login's and are ignored.
        if (requestCode != REQUEST_CODE_LOGIN) {
            LogUtil.logDebug(LOG_TAG + "ignore request " + requestCode);
            return;
        }

        final LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        switch (result.getResponseCode()) {
            case SUCCESS:
                final LineProfile lineProfile = result.getLineProfile();
                // The user ID and access token come from the profile and the credential, so a
                // SUCCESS response that lacks either one is reported as a failure.
                if (lineProfile == null || result.getLineCredential() == null) {
                    mThirdLoginCallback.onLoginFail(new Exception("LineProfile is null"));
                    break;
                }
                final String lineId = lineProfile.getUserId();
                final String lineToken = result.getLineCredential().getAccessToken().getTokenString();
                // The ID token may be absent; its raw string and its email then fall back to empty
                // strings.
                final String lineIdToken = (result.getLineIdToken() == null ? "" : result.getLineIdToken().getRawString());
                final String lineName = lineProfile.getDisplayName();
                final String lineEmail = (result.getLineIdToken() == null ? "" : result.getLineIdToken().getEmail());
                // A missing picture URL becomes an empty avatar string rather than null.
                final String lineAvatar = (lineProfile.getPictureUrl() == null ? "" : lineProfile.getPictureUrl().toString());
                LogUtil.logDebug(LOG_TAG + "Line User Info: \n"
                        + "lineId: " + lineId + "\n"
                        + "lineName: " + lineName + "\n"
                        + "lineEmail: " + lineEmail + "\n"
                        + "lineAvatar: " + lineAvatar);
                // Slot order is id, token, name, email, avatar. The raw ID token is set separately
                // through setLineIdToken.
                ThirdLoginResult thirdResult = ThirdLoginResult.create(lineId, lineToken, lineName, lineEmail, lineAvatar, "");
                thirdResult.setLineIdToken(lineIdToken);
                mThirdLoginCallback.onLoginSuccess(thirdResult);
                break;
            case CANCEL:
                LogUtil.logError(LOG_TAG + "LINE Login Canceled by user!!");
                mThirdLoginCallback.onLoginCancel();
                break;
            // Covers every response code other than SUCCESS and CANCEL. The error data's text
            // becomes the exception message.
            default:
                LogUtil.logError(LOG_TAG + "Login FAILED!" + result.getErrorData().toString());
                mThirdLoginCallback.onLoginFail(new Exception(result.getErrorData().toString()));
        }
    }

}
