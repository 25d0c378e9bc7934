/*
 * Starts a PlayStation login by asking the backend for a login URL and opening it in a web-view
 * login activity, then turns the redirect URL that activity returns into a login result.
 * thirdLogin launches the activity with a private request code. onActivityResult matches that code
 * and hands a non-empty "redirectUrl" extra to getUserInfoByUrl. getOAuthResult parses the
 * redirect's query string into a map, which is reported to mThirdLoginCallback as either a failure
 * or a ThirdLoginResult.
 */
package com.wellevia.global.core.moudle.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.login.ThirdLoginResult;
import com.wellevia.global.login.base.FragmentWebViewLogin;
import com.wellevia.global.login.base.WebViewLoginActivity;
import com.wellevia.global.login.factory.ThirdLoginPlatform;

import java.util.HashMap;
import java.util.Map;

public class PlaystationPlatform extends ThirdLoginPlatform {

    private static final String TAG = "---PlaystationPlatform---";

    /**
     * Request code passed to startActivityForResult in thirdLogin; onActivityResult ignores any
     * result that does not carry this value.
     */
    private static final int RC_AUTH_PLAYSTATION_LOGIN = 100023;

    @Override
    protected void initThird() {
    }

    @Override
    protected boolean checkConfig() {
        return true;
    }

    @Override
    protected void thirdLogin() {
        // mContext is cast to Activity both here and in onSuccess, so this platform must be
        // created with an Activity context.
        ApiServiceManager2.getPlaystationLoginUrl((Activity) mContext, new BaseUIObserver<LoginUrlBean>(mContext) {
            @Override
            protected void onSuccess(LoginUrlBean data) {
                // Sent to the web view under "re_intercept", together with the backend-issued URL
                // and a localized title read from resources.
                String reIntercept = ThirdLoginManager.getInstance().getWebLoginCallbackUrl();
                Bundle bundle = new Bundle();
                bundle.putString("loginLoadUrl", data.loginUrl);
                bundle.putString("re_intercept", reIntercept);
                bundle.putString("headTitle", ResourceHelper.getString(mContext, "global_lib_login_playstation"));
                Intent intent = WebViewLoginActivity.getIntent(mContext, FragmentWebViewLogin.class, bundle);
                ((Activity) mContext).startActivityForResult(intent, RC_AUTH_PLAYSTATION_LOGIN);
            }

            // Errors from the login-URL request are reported to mThirdLoginCallback as a failure.
            @Override
            protected void onError(int code, String errorMsg) {
                if (mThirdLoginCallback != null) {
                    mThirdLoginCallback.onLoginFail(new Exception("get login url failed, code:" + code + " msg:" + errorMsg));
                }
            }

            @Override
            protected String setTag() {
                return mContext.toString();
            }
        });

    }

    @Override
    public void logout() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_AUTH_PLAYSTATION_LOGIN) {
            // A cancelled activity is reported as a cancel, never as a failure.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (mThirdLoginCallback != null) {
                    mThirdLoginCallback.onLoginCancel();
                }
            } else if (resultCode == Activity.RESULT_OK) {
                String redirectUrl = data.getStringExtra("redirectUrl");
                if (TextUtils.isEmpty(redirectUrl)) {
                    if (mThirdLoginCallback != null) {
                        mThirdLoginCallback.onLoginFail(new Exception("Intent date is null"));
                    }
                    return;
                }

                // the query part carries the login tokens, keep it out of the log
                int querySign = redirectUrl.indexOf("?");
                LogUtil.logDebug(TAG + "redirectUrl:" + (querySign != -1 ? redirectUrl.substring(0, querySign) : redirectUrl));
                getUserInfoByUrl(redirectUrl);
            } else if (mThirdLoginCallback != null) {
                mThirdLoginCallback.onLoginFail(new Exception("twitter resultCode is" + resultCode));
            }
        }
    }

    /**
     * Chooses the outcome from the parsed query: a "code" parameter means the login is reported as
     * failed with that value, otherwise the login fields are collected into a ThirdLoginResult.
     */
    private void getUserInfoByUrl(String url) {
        Map<String, String> resultMap = getOAuthResult(url);
        if (resultMap.containsKey("code")) {
            String code = resultMap.get("code");
            mThirdLoginCallback.onLoginFail(new Exception("steam code is" + code));
        } else {
            // Keys absent from the redirect come back as null, so the result and extraMap can hold
            // null values rather than failing.
            String thirdId = resultMap.get("thirdId");
            String thirdToken = resultMap.get("accessToken");
            String thirdAuthToken = resultMap.get("thirdAuthToken");
            String playStationEnvIssId = resultMap.get("playStationEnvIssId");
            String playStationCode = resultMap.get("playStationCode");
            String playStationLoginOpId = resultMap.get("playStationLoginOpId");
            HashMap<String, String> extraMap = new HashMap<>();
            extraMap.put("playStationEnvIssId", playStationEnvIssId);
            extraMap.put("playStationCode", playStationCode);
            extraMap.put("playStationLoginOpId", playStationLoginOpId);
            extraMap.put("thirdAuthToken", thirdAuthToken);
            LogUtil.logDebug(TAG + "thirdId:" + thirdId + " thirdToken:***" + " thirdAuthToken:***" + " playStationEnvIssId:" + playStationEnvIssId + " playStationCode:***" + " playStationLoginOpId:" + playStationLoginOpId);
            // Only thirdId and accessToken go into the main slots, the next three are fixed empty
            // strings, and the PlayStation-specific values and thirdAuthToken travel in the extra
            // map.
            ThirdLoginResult loginResult = ThirdLoginResult.createWithExtra(thirdId, thirdToken, "", "", "", extraMap);
            mThirdLoginCallback.onLoginSuccess(loginResult);
        }
    }

    @NonNull
    private Map<String, String> getOAuthResult(String url) {
        Map<String, String> result = new HashMap<>(16);
        int paramSign = url.indexOf("?");
        if (paramSign != -1) {
            String paramStr = url.substring(paramSign + 1).trim();
            String[] pairs = paramStr.split("&");
            for (String pair : pairs) {
                if (pair == null) continue;
                pair = pair.trim();
                String[] pairItem = pair.split("=", 2);
                if (pairItem.length >= 2 && !pairItem[1].isEmpty()) {
                    result.put(pairItem[0], pairItem[1]);
                }
            }
        }
        // Only the key names are logged, never the values.
        LogUtil.logDebug(TAG + "getOAuthResult = " + result.keySet().toString());
        return result;
    }


    /**
     * Gson target for the login-URL response; only loginUrl is read, in thirdLogin's onSuccess.
     */
    public class LoginUrlBean {
        @Expose
        @SerializedName("loginUrl")
        private String loginUrl;
    }
}
