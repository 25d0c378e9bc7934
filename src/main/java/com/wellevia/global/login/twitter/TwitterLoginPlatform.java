/*
 * Runs a browser-based Twitter login and reports the result to the login callback. checkConfig
 * decrypts the key, secret and login page URL from the account config and reads the callback URL.
 * thirdLogin opens a WebView screen for a result, loading that page with AES-encrypted login
 * parameters and host. onActivityResult takes the redirect URL the screen returns, and
 * getOAuthResult splits its query into a map. getUserInfoByUrl then reports thirdId, accessToken
 * and thirdName as success, or reports a failure.
 */
package com.wellevia.global.login.twitter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.login.ThirdAccountConfigBean;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.login.ThirdLoginResult;
import com.wellevia.global.login.base.FragmentWebViewLogin;
import com.wellevia.global.login.base.WebViewLoginActivity;
import com.wellevia.global.login.factory.ThirdLoginPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterLoginPlatform extends ThirdLoginPlatform {
    private static final String LOG_TAG = "-----TwitterPlatform-----";

    /**
     * Set only by checkConfig. There, twitterKey and twitterSecret are only tested for being
     * non-empty, while twitterLoginUrl becomes the base of the page that thirdLogin loads.
     */
    private String twitterKey;
    private String twitterSecret;
    private String twitterLoginUrl;

    /**
     * Passed to startActivityForResult; onActivityResult ignores any result that carries a
     * different request code.
     */
    public static final int REQUEST_CODE_TWITTER_LOGIN = 10004;
    /**
     * Read in checkConfig and sent twice: inside the encrypted params as loginUrlSuccess, and in
     * the bundle as re_intercept, so both always carry the same value.
     */
    public String loginSuccessUrl;
    /**
     * The AES key used both by buildLoginParams and by the host encryption in thirdLogin.
     */
    private final String signKey = "0UrRDjDBfPZ+LuWTUCFdVmCoDa4MLX++";

    @Override
    protected void initThird() {
    }

    /**
     * Serializes appId (decrypted from config), osType, the package name and loginSuccessUrl to
     * JSON, then encrypts the text with signKey. A JSONException is rethrown unchecked, so it
     * escapes thirdLogin instead of reaching the login callback.
     */
    private String buildLoginParams(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", ConfigReader.getDecryptedString(mContext,"appId"));
            jsonObject.put("osType", "2");
            jsonObject.put("packageName", mContext.getPackageName());
            jsonObject.put("loginUrlSuccess",loginSuccessUrl);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return CryptoUtils.encryptAes(jsonObject.toString(), signKey);
    }

    @Override
    protected boolean checkConfig() {
        // Any exception, such as a missing Twitter config or a failed decrypt, is logged and gives
        // false. Otherwise the result is true only when all three decrypted values are non-empty;
        // loginSuccessUrl is not checked.
        try {
            ThirdAccountConfigBean.TwitterConfig twitterConfig = ThirdLoginManager.getInstance().getAccountConfig().getTwitterConfig();
            String encryptTwitterKey = twitterConfig.getAppKey();
            String encryptTwitterSecret = twitterConfig.getAppSecret();
            String encryptTwitterLoginUrl = twitterConfig.getLoginUrl();
            twitterKey = CryptoUtils.decryptWithDefaultKey(encryptTwitterKey);
            twitterSecret = CryptoUtils.decryptWithDefaultKey(encryptTwitterSecret);
            twitterLoginUrl = CryptoUtils.decryptWithDefaultKey(encryptTwitterLoginUrl);
            loginSuccessUrl = ThirdLoginManager.getInstance().getWebLoginCallbackUrl();
            // Only the secret is masked, as *** or as empty; the key and the URL are logged as
            // they are.
            LogUtil.logDebug(LOG_TAG + "twitter twitterKey:" + twitterKey + " twitterSecret:" + (TextUtils.isEmpty(twitterSecret) ? "" : "***") + " twitterLoginUrl:" + twitterLoginUrl);
            return !TextUtils.isEmpty(twitterKey) && !TextUtils.isEmpty(twitterSecret) && !TextUtils.isEmpty(twitterLoginUrl);
        }catch (Exception e){
            LogUtil.logError(LOG_TAG + "twitter config error" +  e.toString());
        }
        return false;
    }

    @Override
    protected void thirdLogin() {
        // Uses twitterLoginUrl and loginSuccessUrl, so checkConfig must have run first. The load
        // URL takes the form base?params=<encrypted JSON>&host=<encrypted pro host>.
        String proHost = ThirdLoginManager.getInstance().getProHost();
        String encryptProHost = CryptoUtils.encryptAes(proHost, signKey);
        String loginLoadUrl = twitterLoginUrl + "?params="+ buildLoginParams() + "&host=" + encryptProHost;
        Bundle bundle = new Bundle();
        bundle.putString("loginLoadUrl", loginLoadUrl);
        bundle.putString("headTitle", ResourceHelper.getString(mContext, "global_lib_login_twitter"));
        bundle.putString("re_intercept", loginSuccessUrl);
        // The cast below needs mContext to be an Activity; the web screen's result comes back
        // under REQUEST_CODE_TWITTER_LOGIN.
        Intent intent = WebViewLoginActivity.getIntent(mContext, FragmentWebViewLogin.class, bundle);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_TWITTER_LOGIN);
    }

    @Override
    public void logout() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_TWITTER_LOGIN) {
            // Cancel needs no data. OK needs a redirectUrl extra, and an empty one is reported as
            // a failure before any parsing. Any other result code fails with that code in the
            // message.
            if(resultCode == Activity.RESULT_CANCELED) {
                if (mThirdLoginCallback != null){
                    mThirdLoginCallback.onLoginCancel();
                }

            } else if (resultCode == Activity.RESULT_OK) {
                String url = data.getStringExtra("redirectUrl");
                if (TextUtils.isEmpty(url)) {
                    if (mThirdLoginCallback != null) {
                        mThirdLoginCallback.onLoginFail(new Exception("Intent date is null"));
                    }
                    return;
                }
                getUserInfoByUrl(url);
            } else {
                mThirdLoginCallback.onLoginFail(new Exception("twitter resultCode is" + resultCode));
            }
        }
    }

    @NonNull
    private Map<String, String> getOAuthResult(String url) {
        Map<String, String> result = new HashMap<>(16);
        //Twitter授权成功后返回的 URL 中包含 thirdId、accessToken、thirdName 键值对
        int index = url.indexOf("?");
        if (index != -1) {
            String[] split = url.substring(index + 1).trim().split("&");
            for (String keyValue : split) {
                if (keyValue == null) {
                    continue;
                }
                String[] kv = keyValue.trim().split("=");
                if (kv.length >= 2) {
                    result.put(kv[0], kv[1]);
                }
            }
        }
        // Logs only the key names, so the token value is left out of this line.
        LogUtil.logDebug(LOG_TAG + "getOAuthResult = " + result.keySet().toString());
        return result;
    }

    private void getUserInfoByUrl(String url){
        // thirdId and accessToken are required; thirdName may be null when absent. The last three
        // result fields are passed as empty strings.
        Map<String, String> result = getOAuthResult(url);
        String thirdId = result.get("thirdId");
        String accessToken = result.get("accessToken");
        String name = result.get("thirdName");
        LogUtil.logDebug(LOG_TAG + "twitter thirdId:" + thirdId + " thirdName:" + name);
        if (TextUtils.isEmpty(thirdId) || TextUtils.isEmpty(accessToken)) {
            if (mThirdLoginCallback != null) {
                mThirdLoginCallback.onLoginFail(new Exception("twitter thirdId or accessToken is empty"));
            }
            return;
        }
        ThirdLoginResult thirdLoginResult = ThirdLoginResult.create(thirdId, accessToken, name, "", "", "");
        mThirdLoginCallback.onLoginSuccess(thirdLoginResult);
    }
}
