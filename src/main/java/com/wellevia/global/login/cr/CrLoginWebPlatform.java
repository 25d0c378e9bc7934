/*
 * Runs a browser-based OAuth authorization-code login. checkConfig decrypts the client id,
 * redirect URI and login page URL from the account config and requires all three to be non-empty.
 * thirdLogin then builds the authorize URL with a fresh random state and opens it in
 * WebViewLoginActivity for a result. When that screen returns, onActivityResult parses the
 * returned redirect URL, checks its state against the stored one, and reports the code, a failure
 * or a cancel through the inherited callback. The fields set in checkConfig and thirdLogin are
 * read again in onActivityResult, so the same instance must receive the result.
 */
package com.wellevia.global.login.cr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.wellevia.global.base.commom.ResourceHelper;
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
import java.util.UUID;

public class CrLoginWebPlatform extends ThirdLoginPlatform {

    public static final String TAG                = "-AuthCrLoginWebPlatform";
    private static final String UTM_PARAMS = "&utm_source=crgames&utm_campaign=opmw";
    /**
     * Request code given to startActivityForResult; onActivityResult ignores results carrying any
     * other code.
     */
    private static final int REQUEST_CODE_CR_LOGIN = 10021;

    private String clientId;
    private String redirectUrl;
    private String loadBaseUrl;
    /**
     * State of the login attempt in progress. It is set in thirdLogin and cleared on the first
     * result, so each value is compared at most once.
     */
    private String oauthState;

    /**
     * These helpers skip notification instead of throwing when no callback has been bound.
     */
    private void notifyLoginSuccess(ThirdLoginResult result) {
        if (mThirdLoginCallback != null) {
            mThirdLoginCallback.onLoginSuccess(result);
        }
    }

    private void notifyLoginFail(Throwable error) {
        if (mThirdLoginCallback != null) {
            mThirdLoginCallback.onLoginFail(error);
        }
    }

    private void notifyLoginCancel() {
        if (mThirdLoginCallback != null) {
            mThirdLoginCallback.onLoginCancel();
        }
    }

    /**
     * 取出重定向url上的参数，并以Map返回
     */
    @NonNull
    private Map<String, String> getOAuthResult(String urlStr) {
        Map<String, String> result = new HashMap<>(16);

        // When redirectUrl does not occur in urlStr, the map stays empty, which later makes the
        // state check in onActivityResult fail.
        int pos = urlStr.indexOf(redirectUrl);
        int start = pos + redirectUrl.length() + 1;
        if (pos != -1 && start <= urlStr.length()) {
            String paramStr = urlStr.substring(start).trim();
            String[] paramsSplit = paramStr.split("&");
            for (String param : paramsSplit) {
                if (param == null) {
                    continue;
                }
                String[] keyValuePair = param.trim().split("=");
                if (keyValuePair.length >= 2) {
                    result.put(keyValuePair[0], keyValuePair[1]);
                }
            }
        }

        LogUtil.logDebug(TAG + "getOAuthResult = " + result.toString());

        return result;
    }

    @Override
    protected boolean checkConfig() {
        // The decrypted values are kept in fields for thirdLogin and onActivityResult. Any
        // exception, such as a missing CrunchyrollConfig or a decryption error, is logged and treated as
        // not configured.
        try {
            // 获取原始配置
            ThirdAccountConfigBean.CrunchyrollConfig crConfig = ThirdLoginManager.getInstance().getAccountConfig().getCrConfig();
            String rawClientId    = crConfig.getClientId();
            String rawRedirectUri = crConfig.getRedirectUri();
            String rawLoginUrl    = crConfig.getLoginUrl();

            // 解密配置值
            clientId    = CryptoUtils.decryptWithDefaultKey(rawClientId);
            redirectUrl = CryptoUtils.decryptWithDefaultKey(rawRedirectUri);
            loadBaseUrl = CryptoUtils.decryptWithDefaultKey(rawLoginUrl);

            LogUtil.logDebug(TAG + "cr mailClientId:" + clientId + " mailRedirectURL:" + redirectUrl + " loadBaseUrl=" + loadBaseUrl);
            return !TextUtils.isEmpty(clientId)
                    && !TextUtils.isEmpty(redirectUrl)
                    && !TextUtils.isEmpty(loadBaseUrl);
        } catch (Exception e) {
            LogUtil.logError(TAG + "cr config error:" + e.toString());
        }

        return false;
    }

    @Override
    protected void initThird() {

    }

    @Override
    public void logout() { }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes other than OK and CANCELED produce no callback at all.
        if (requestCode == REQUEST_CODE_CR_LOGIN) {
            if (resultCode == Activity.RESULT_CANCELED) {
                notifyLoginCancel();
            } else if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    notifyLoginFail(new Exception("Intent data is null"));
                    return;
                }

                final String redirectUrl = data.getStringExtra("redirectUrl");

                if (!TextUtils.isEmpty(redirectUrl)) {
                    // 获取授权码 CODE
                    Map<String, String> result = getOAuthResult(redirectUrl);
                    // The state is taken and cleared before the comparison, so a repeated result
                    // cannot reuse it. A null expected state (no login started) or a missing or
                    // different returned state fails the login before the code is read.
                    final String expectedState = oauthState;
                    oauthState = null;
                    if (expectedState == null || !expectedState.equals(result.get("state"))) {
                        notifyLoginFail(new Exception("cr state mismatch"));
                        return;
                    }
                    String crCode = result.get("code");
                    if (!TextUtils.isEmpty(crCode)) {
                        notifyLoginSuccess(ThirdLoginResult.ofThirdCode(crCode));
                    } else {
                        notifyLoginFail(new Exception("cr code is null"));
                    }
                } else {
                    notifyLoginFail(new Exception("redirectUrl data is null or empty"));
                }
            }
        }
    }

    @Override
    protected void thirdLogin() {
        // Each attempt overwrites any earlier pending state, so only the latest attempt's redirect
        // can pass the check.
        final String state = UUID.randomUUID().toString();
        oauthState = state;
        // Values are concatenated without URL encoding. For example, base B, id C, redirect R and
        // state S give 'B?client_id=C&redirect_uri=R&state=S&response_type=code' followed by
        // UTM_PARAMS.
        final String loginUrl = loadBaseUrl + "?"
                + "client_id" + "=" + clientId + "&"
                + "redirect_uri" + "=" + redirectUrl + "&"
                + "state" + "=" + state + "&"
                + "response_type=code"
                + UTM_PARAMS;

        Bundle bundle = new Bundle();
        bundle.putString("loginLoadUrl", loginUrl);
        bundle.putString("re_intercept", redirectUrl);
        bundle.putString("headTitle", ResourceHelper.getString(mContext, "global_lib_login_cr"));

        // mContext must be an Activity here or the cast throws. The result comes back through
        // onActivityResult only when the host forwards it with REQUEST_CODE_CR_LOGIN.
        Intent intent2 = WebViewLoginActivity.getIntent(mContext, FragmentWebViewLogin.class, bundle);
        ((Activity) mContext).startActivityForResult(intent2, REQUEST_CODE_CR_LOGIN);
    }
}
