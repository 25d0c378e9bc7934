/*
 * Runs Steam login in a web view. checkConfig decrypts the login URL and stores the callback URL
 * to intercept, and thirdLogin opens WebViewLoginActivity with both, waiting for a result.
 * onActivityResult takes the redirect URL returned under REQUEST_CODE and splits its query string
 * into a map. A "code" key means failure; otherwise thirdId, accessToken and thirdName form the
 * ThirdLoginResult.
 */
package com.wellevia.global.login.steam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.login.ThirdLoginResult;
import com.wellevia.global.login.base.FragmentWebViewLogin;
import com.wellevia.global.login.base.WebViewLoginActivity;
import com.wellevia.global.login.factory.ThirdLoginPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * steam 使用的是H5方式登录
 */
public class SteamLoginPlatform extends ThirdLoginPlatform {

    private static final String TAG = "-----SteamPlatform-----";

    /**
     * onActivityResult acts only on results carrying this request code; all others pass through
     * untouched.
     */
    public static final int REQUEST_CODE = 10005;

    /**
     * Filled in checkConfig and sent to the web view as "re_intercept". Its emptiness is never
     * checked.
     */
    public String interceptUrl;
    private String loginUrl;

    @Override
    protected boolean checkConfig() {
        try {
            String steamLoginUrl = ThirdLoginManager.getInstance().getAccountConfig().getSteamConfig().getLoginUrl();
            loginUrl = CryptoUtils.decryptWithDefaultKey(steamLoginUrl);
            interceptUrl = ThirdLoginManager.getInstance().getWebLoginCallbackUrl();
            LogUtil.logDebug(TAG + " steamLoginUrl:" + loginUrl);
            // Only the decrypted login URL decides whether the config is valid.
            return !TextUtils.isEmpty(loginUrl);
        } catch (Exception e) {
            LogUtil.logError(TAG + "steam config error" + e.toString());
            return false;
        }
    }

    @Override
    protected void initThird() {

    }

    @Override
    protected void thirdLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("loginLoadUrl", loginUrl);
        bundle.putString("headTitle", ResourceHelper.getString(mContext, "global_lib_login_steam"));
        bundle.putString("re_intercept", interceptUrl);
        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException here.
        Intent intent = WebViewLoginActivity.getIntent(mContext, FragmentWebViewLogin.class, bundle);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void logout() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (mThirdLoginCallback != null) {
                    mThirdLoginCallback.onLoginCancel();
                }
            } else if (resultCode == Activity.RESULT_OK) {
                // A missing or empty "redirectUrl" extra fails the login without any parsing.
                String response = data.getStringExtra("redirectUrl");
                if (TextUtils.isEmpty(response)) {
                    if (mThirdLoginCallback != null) {
                        mThirdLoginCallback.onLoginFail(new Exception("Intent date is null"));
                    }
                    return;
                }
                LogUtil.logDebug(TAG + "redirectUrl received");
                getUserInfoByUrl(response);
            } else {
                mThirdLoginCallback.onLoginFail(new Exception("twitter resultCode is" + resultCode));
            }
        }
    }

    private void getUserInfoByUrl(String url) {
        Map<String, String> oAuthToken = getOAuthResult(url);
        // The presence of "code" means failure, even if the other keys are also present.
        if (oAuthToken.containsKey("code")) {
            String errorCode = oAuthToken.get("code");
            mThirdLoginCallback.onLoginFail(new Exception("steam code is" + errorCode));
            return;
        }
        // Missing keys yield null values, which are passed as they are. Email and avatar are
        // always empty.
        String thirdId = oAuthToken.get("thirdId");
        String thirdToken = oAuthToken.get("accessToken");
        String thirdName = oAuthToken.get("thirdName");
        LogUtil.logDebug(TAG + "twitter thirdId:" + thirdId + " thirdName:" + thirdName);
        ThirdLoginResult thirdLoginResult = ThirdLoginResult.create(thirdId, thirdToken, thirdName, "", "", "");
        mThirdLoginCallback.onLoginSuccess(thirdLoginResult);
    }

    /**
     * @param url 回调地址 url
     * @return 从回调地址中获取的参数
     */
    @NonNull
    private Map<String, String> getOAuthResult(String url) {
        // Parsing takes everything after the first '?', splits on '&', then splits each pair on
        // '='. Only the first two parts are kept, and nothing is URL-decoded. For example,
        // "cb?thirdId=7&accessToken=t=x&flag" gives {thirdId=7, accessToken=t}. A pair without a
        // value is dropped, and a repeated key keeps its last value. A URL with no '?' gives an
        // empty map, which getUserInfoByUrl treats as success with null fields.
        Map<String, String> oauth_token = new HashMap<>(16);
        int index = url.indexOf("?");
        if (index != -1) {
            String subString = url.substring(index + 1);
            subString = subString.trim();
            String[] splits = subString.split("&");
            for (String str : splits) {
                if (str != null) {
                    str = str.trim();
                    String[] strs = str.split("=");
                    if (strs.length >= 2) {
                        oauth_token.put(strs[0], strs[1]);
                    }
                }
            }
        }
        // Only key names are logged, never their values.
        LogUtil.logDebug(TAG + "getOAuthResult = " + oauth_token.keySet().toString());
        return oauth_token;
    }
}
