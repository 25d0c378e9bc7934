/*
 * Runs the InfiPlay login inside the SDK's web view login screen and turns the returned redirect
 * into a ThirdLoginResult. checkConfig decrypts the configured login address into loginLoadUrl,
 * and thirdLogin passes that field to WebViewLoginActivity, so checkConfig must succeed before
 * thirdLogin is called. When the screen closes, onActivityResult maps a cancel to onLoginCancel
 * and an OK result carrying a redirectUrl extra to handleRedirectUrl, which reads the id, fauth
 * and login query parameters. Every outcome reaches mThirdLoginCallback only when that callback is
 * set.
 */
package com.wellevia.global.login.infiplay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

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

public class InfiPlayLoginPlatform extends ThirdLoginPlatform {
    /**
     * onActivityResult acts only on results that carry this code.
     */
    private static final int REQUEST_CODE_LOGIN = 10001;
    public static final String LOG_TAG = "---InfiPlayLoginPlatform---";

    private String loginLoadUrl;//配置中解密后的登录地址

    //去获取授权码的回调地址
    public static final String REDIRECT_CALLBACK_URL = "https://infiplay.com/oauth/callNative";
    /**
     * Passed to the web view under the browser_intercept key, next to the callback address.
     */
    public static final String BROWSER_INTERCEPT_URL = "https://infiplay.com/";

    @Override
    protected boolean checkConfig() {
        try {
            // A missing InfiPlay config anywhere along this chain, or a decryption failure, throws
            // into the catch below, so the platform is reported as not configured instead of
            // crashing.
            loginLoadUrl = CryptoUtils.decryptWithDefaultKey(ThirdLoginManager.getInstance().getAccountConfig().getInfiplayConfig().getLoginUrl());
            LogUtil.logDebug(LOG_TAG+"InfiPlay loginLoadUrl: " + loginLoadUrl);
            // A URL that decrypts to an empty string also counts as not configured.
            return !TextUtils.isEmpty(loginLoadUrl);
        } catch (Exception e) {
            LogUtil.logError(LOG_TAG+"infiplay config error:" + e.toString());
            return false;
        }
    }

    @Override
    protected void initThird() {
    }

    @Override
    protected void thirdLogin() {
        // These keys are how the login address, the intercept addresses and the title reach the
        // web view login screen.
        Bundle bundle = new Bundle();
        bundle.putString("loginLoadUrl", loginLoadUrl);//InFiplay的授权地址
        bundle.putString("re_intercept",REDIRECT_CALLBACK_URL);//设置假的回调地址
        bundle.putString("browser_intercept",BROWSER_INTERCEPT_URL);
        bundle.putString("headTitle", ResourceHelper.getString(mContext, "global_lib_login_infi_play"));
        Intent intent = WebViewLoginActivity.getIntent(mContext, FragmentWebViewLogin.class, bundle);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These are two separate checks with no else. Any other result code, or any other request
        // code, produces no callback.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_CANCELED) {
            notifyCancel();
        }
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            // An OK result whose redirectUrl is missing or empty is reported as a failure and is
            // never parsed.
            if (TextUtils.isEmpty(data.getStringExtra("redirectUrl"))) {
                notifyFailure(new Exception("Intent date is null"));
            } else {
                handleRedirectUrl(data.getStringExtra("redirectUrl"));
            }
        }
    }

    private void handleRedirectUrl(String redirectUrl) {
        Map<String, String> attrs = new HashMap<>(16);
        // Only the text after the first '?' is parsed. A URL with no '?' leaves the map empty, so
        // id, fauth and login are all null and success is still reported.
        int startIndex = redirectUrl.indexOf("?");
        if(startIndex != -1){
            String sub = redirectUrl.substring(startIndex + 1).trim();
            String[] allKeyValue = sub.split("&");
            for (String value : allKeyValue) {
                if (value != null) {
                    String trim = value.trim();
                    // For a query 'id=7&fauth=ab&login=x' this yields id->7, fauth->ab, login->x.
                    // A pair like 'flag' or 'k=' has no value and is skipped, and a
                    // repeated key keeps its last value.
                    String[] entityString = trim.split("=", 2);
                    if(entityString.length >= 2 && !entityString[1].isEmpty()){
                        attrs.put(entityString[0],Uri.decode(entityString[1]));
                    }
                }
            }
        }

        //封装拿回来的数据
        ThirdLoginResult result = ThirdLoginResult.create(attrs.get("id"), attrs.get("fauth"),attrs.get("login"), "", "", "");
        notifySuccess(result);
    }

    @Override
    public void logout() {
    }

    private void notifySuccess(ThirdLoginResult result) {
        if (mThirdLoginCallback != null) {
            mThirdLoginCallback.onLoginSuccess(result);
        }
    }

    private void notifyFailure(Throwable e) {
        if (mThirdLoginCallback != null) {
            mThirdLoginCallback.onLoginFail(e);
        }
    }

    private void notifyCancel() {
        if (mThirdLoginCallback != null) {
            mThirdLoginCallback.onLoginCancel();
        }
    }
}
