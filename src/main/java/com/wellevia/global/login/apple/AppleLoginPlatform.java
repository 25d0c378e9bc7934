/*
 * Runs Apple sign-in for the third-party login framework and turns Apple's reply into a
 * ThirdLoginResult. checkConfig decrypts the client id and redirect URI from the account config,
 * and thirdLogin passes them to FragmentAppleLogin inside a WebViewLoginActivity started for a
 * result. onActivityResult takes the returned form body and state, and handleAppleResponse
 * requires id_token and code and a matching state before it reads the token's claims. Every
 * outcome reaches mThirdLoginCallback through the notify helpers. thirdLogin reads the fields that
 * checkConfig fills, so checkConfig has to succeed first.
 */
package com.wellevia.global.login.apple;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.auth0.android.jwt.JWT;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.login.ThirdAccountConfigBean;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.login.ThirdLoginResult;
import com.wellevia.global.login.base.WebViewLoginActivity;
import com.wellevia.global.login.factory.ThirdLoginPlatform;

import java.util.HashMap;
import java.util.Map;

public class AppleLoginPlatform extends ThirdLoginPlatform {

    public static final String TAG = "---AppleLoginPlatform---";
    // Apple登录请求码
    private static final int REQUEST_CODE_APPLE = 10009;
    /**
     * Already percent-encoded, because FragmentAppleLogin appends it to the authorize query string
     * unchanged.
     */
    public static final String SCOPE = "name%20email";
    public static final String AUTH_URL = "https://appleid.apple.com/auth/authorize";
    /**
     * Intent extra keys that FragmentAppleLogin writes and onActivityResult reads: the raw
     * response body, and the state value the fragment generated.
     */
    public static final String EXTRA_APPLE_DATA = "apple_data";
    public static final String EXTRA_APPLE_STATE = "apple_state";
    /**
     * Set only by checkConfig, and null until it has run.
     */
    private String clientId;
    private String redirectUri;

    @Override
    protected boolean checkConfig() {
        boolean isValid = true;
        try {
            // Any exception here, such as a missing Apple config object, is caught below and makes
            // the config invalid.
            ThirdAccountConfigBean thirdAccountConfigBean = ThirdLoginManager.getInstance().getAccountConfig();
            ThirdAccountConfigBean.AppleConfig appleConfig = thirdAccountConfigBean.getAppleConfig();
            String clientId = appleConfig.getClientId();
            String redirectUrl = appleConfig.getAppleLoginCallbackUrl();
            // The config holds encrypted values, and they are decrypted with the default key
            // before use.
            this.clientId = CryptoUtils.decryptWithDefaultKey(clientId);
            this.redirectUri = CryptoUtils.decryptWithDefaultKey(redirectUrl);
            LogUtil.logDebug(TAG + "app clientId: " + this.clientId + " redirectUri=" + this.redirectUri);
            // Valid only when both decrypted values are non-empty.
            isValid = !TextUtils.isEmpty(this.redirectUri) && !TextUtils.isEmpty(this.clientId);
        } catch (Exception e) {
            LogUtil.logError(TAG + "apple config error:" + e.toString());
            isValid = false;
        }
        return isValid;
    }

    @Override
    protected void initThird() {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code check leaves results for other request codes to other handlers. Result
        // codes other than CANCELED and OK produce no callback.
        if (requestCode == REQUEST_CODE_APPLE && resultCode == Activity.RESULT_CANCELED) {
            notifyLoginCancel();
        }
        if (requestCode == REQUEST_CODE_APPLE && resultCode == Activity.RESULT_OK) {
            String appleData = data.getStringExtra(AppleLoginPlatform.EXTRA_APPLE_DATA);
            String stateResult = data.getStringExtra(AppleLoginPlatform.EXTRA_APPLE_STATE);
            if (TextUtils.isEmpty(appleData)) {
                notifyLoginFail(new Exception("Intent date is null"));
            } else {
                handleAppleResponse(appleData, stateResult);
            }
        }
    }

    /**
     * Splits a body such as "code=a&id_token=t&state=s" on "&" and then on "=", giving {code=a,
     * id_token=t, state=s}. Values are not URL-decoded, and a pair like "k=" has no second part
     * and is skipped.
     */
    private void handleAppleResponse(String body, String stateRequest) {
        Map<String, String> bodyMap = new HashMap<>(16);
        String[] listArr = body.trim().split("&");
        for (String data : listArr) {
            if (data != null) {
                String[] dataArr = data.trim().split("=");
                if (dataArr.length >= 2) {
                    bodyMap.put(dataArr[0], dataArr[1]);
                }
            }
        }

        String id_token = bodyMap.get("id_token");
        String code = bodyMap.get("code");
        String stateResult = bodyMap.get("state");
        // Missing tokens are reported before the state is checked, so an empty body fails as
        // "token is empty".
        if (TextUtils.isEmpty(id_token) || TextUtils.isEmpty(code)) {
            LogUtil.logError(TAG + "token is empty id_token empty=" + TextUtils.isEmpty(id_token) + " code empty=" + TextUtils.isEmpty(code));
            notifyLoginFail(new Exception("token is empty"));
        } else if (TextUtils.isEmpty(stateResult) || !stateResult.equals(stateRequest)){
            LogUtil.logError(TAG + "stateResult=" + stateResult + " stateRequest=" + stateRequest);
            notifyLoginFail(new Exception("state invalid"));
        } else {
            // The JWT payload's sub and email claims supply the user id and email, and the
            // remaining text arguments are passed empty.
            JWT jwt = new JWT(id_token);
            ThirdLoginResult result = ThirdLoginResult.createWithAppleIdToken(
                    jwt.getClaim("sub").asString(),
                    code,
                    "",
                    jwt.getClaim("email").asString(),
                    "",
                    "",
                    id_token);
            LogUtil.logDebug(TAG + "apple body=" + result);
            notifyLoginSuccess(result);
        }
    }

    /**
     * Each notify helper does nothing when no callback is registered.
     */
    private void notifyLoginSuccess(ThirdLoginResult thirdLoginResult) {
        if (mThirdLoginCallback != null) {
            mThirdLoginCallback.onLoginSuccess(thirdLoginResult);
        }
    }

    private void notifyLoginFail(Throwable throwable) {
        if (mThirdLoginCallback != null) {
            mThirdLoginCallback.onLoginFail(throwable);
        }
    }

    private void notifyLoginCancel() {
        if (mThirdLoginCallback != null) {
            mThirdLoginCallback.onLoginCancel();
        }
    }

    @Override
    protected void thirdLogin() {
        Bundle params = new Bundle();
        params.putString(FragmentAppleLogin.CLIENT_ID_KEY, clientId);
        params.putString(FragmentAppleLogin.REDIRECT_URL_KEY, redirectUri);
        // mContext must be an Activity, because of the cast. The result returns to
        // onActivityResult under REQUEST_CODE_APPLE.
        Intent intent = WebViewLoginActivity.getIntent(mContext, FragmentAppleLogin.class, params);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_APPLE);
    }

    /**
     * Empty, because this class keeps no sign-in state apart from the config values.
     */
    @Override
    public void logout() {
    }
}
