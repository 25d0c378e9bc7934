/*
 * Plugs the Naver ID login SDK into the ThirdLoginPlatform flow. checkConfig decrypts the client
 * id and secret into fields, and initThird hands them to the SDK singleton and builds the shared
 * OAuth callback. thirdLogin starts authentication with that callback. On success, the SDK's
 * access token leads to a profile request, whose id, nickname, email and avatar become a
 * ThirdLoginResult. Every failure ends in onLoginFail or onLoginCancel on mThirdLoginCallback. The
 * methods rely on each other's state: initThird needs the fields checkConfig set, and thirdLogin
 * passes the callback initThird created.
 */
package com.wellevia.global.login.naver;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.oauth.NidOAuthErrorCode;
import com.navercorp.nid.oauth.NidOAuthLogin;
import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.navercorp.nid.profile.NidProfileCallback;
import com.navercorp.nid.profile.data.NidProfile;
import com.navercorp.nid.profile.data.NidProfileResponse;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.PackageUtils;
import com.wellevia.global.login.ThirdAccountConfigBean;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.login.ThirdLoginResult;
import com.wellevia.global.login.factory.ThirdLoginPlatform;

public class NaverLoginPlatform extends ThirdLoginPlatform {
    private static final String TAG = "-----NaverLoginPlatform------";
    /**
     * These stay null until checkConfig succeeds in decrypting them.
     */
    private String clientId;
    private String clientSecret;
    /**
     * Built once in initThird and reused for every authenticate call. It stays null if thirdLogin
     * runs before initThird.
     */
    private OAuthLoginCallback loginCallback;

    @Override
    protected boolean checkConfig() {
        // Any exception, such as missing config or a failed decryption, is reported as invalid
        // config instead of being thrown.
        try {
            ThirdAccountConfigBean.NaverConfig naverConfig = ThirdLoginManager.getInstance().getAccountConfig().getNaverConfig();
            String naverClientId = naverConfig.getClientId();
            String naverSecret = naverConfig.getAppSecret();
            clientId = CryptoUtils.decryptWithDefaultKey(naverClientId);
            clientSecret = CryptoUtils.decryptWithDefaultKey(naverSecret);
            LogUtil.logDebug(TAG + "naver login naverClientId:" + clientId);
            // Both decrypted values must be non-empty; if one decrypts to an empty string, the
            // config is rejected.
            return !TextUtils.isEmpty(clientId) &&
                    !TextUtils.isEmpty(clientSecret);
        } catch (Exception e) {
            LogUtil.logError(TAG + "naver login config error:" + e.toString());
            return false;
        }
    }

    @Override
    protected void initThird() {
        NaverIdLoginSDK.INSTANCE.initialize(mContext, clientId, clientSecret, PackageUtils.getAppName(mContext));

        loginCallback = new OAuthLoginCallback() {

            @Override
            public void onSuccess() {
                // The token is read from the SDK after success, not from the callback. It is
                // passed on only so it can go into the final ThirdLoginResult.
                String naverToken = NaverIdLoginSDK.INSTANCE.getAccessToken();
                requestUserProfile(naverToken);
            }

            @Override
            public void onFailure(int i, @NonNull String s) {
                // The SDK's last error code and description decide the outcome; the i and s
                // arguments are ignored. A code equal to CLIENT_USER_CANCEL becomes a cancel. Any
                // other code fails with the message "code:description".
                String naverCode = NaverIdLoginSDK.INSTANCE.getLastErrorCode().getCode();
                String naverError = NaverIdLoginSDK.INSTANCE.getLastErrorDescription();
                if (NidOAuthErrorCode.CLIENT_USER_CANCEL.getCode().equals(naverCode)) {
                    mThirdLoginCallback.onLoginCancel();
                } else {
                    mThirdLoginCallback.onLoginFail(new Exception(naverCode + ":" + naverError));
                }
            }

            @Override
            public void onError(int i, @NonNull String s) {
                // Errors are logged with their raw arguments, then handled exactly like a failure.
                LogUtil.logError(TAG + "OAuthLoginCallback onError: i=" + i + ", s=" + s);
                onFailure(i, s);
            }
        };
    }

    @Override
    protected void thirdLogin() {
        LogUtil.logDebug(TAG + "naver state:" + NaverIdLoginSDK.INSTANCE.getState());
        NaverIdLoginSDK.INSTANCE.authenticate(mContext, loginCallback);
    }

    /**
     * 获取用户信息数据
     */
    private void requestUserProfile(String naverToken) {
        // callProfileApi takes no token argument, so the SDK supplies its own stored session.
        // naverToken only travels into the result.
        new NidOAuthLogin().callProfileApi(new NidProfileCallback<NidProfileResponse>() {
            @Override
            public void onSuccess(NidProfileResponse response) {
                // Success needs all four checks: a non-null response, result code "00", message
                // "success" and a profile. For example, code "00" with a different message fails
                // as "00:<message>".
                if (response == null || !"00".equals(response.getResultCode())
                        || !"success".equals(response.getMessage()) || response.getProfile() == null) {
                    String msg;
                    if (response == null) {
                        msg = "naver nidProfileResponse is null";
                    } else {
                        msg = response.getResultCode() + ":" + response.getMessage();
                    }
                    // The caller is notified before the error is logged.
                    mThirdLoginCallback.onLoginFail(new Exception(msg));
                    if (response != null) {
                        LogUtil.logError(TAG + "callProfileApi UserInfoResponseBean error:" + response.toString());
                    }
                    LogUtil.logError(TAG + "callProfileApi:" + msg);
                    return;
                }
                LogUtil.logDebug(TAG + response.toString());
                NidProfile userInfo = response.getProfile();
                String naverId = userInfo.getId();
                String naverNickName = userInfo.getNickname();
                String naverEmail = userInfo.getEmail();
                String naverAvatar = userInfo.getProfileImage();
                LogUtil.logDebug(TAG + "Naver User Info: " +
                        "\nnaverId: " + naverId +
                        "\nnaverNickName: " + naverNickName +
                        "\nnaverEmail: " + naverEmail +
                        "\nnaverAvatar: " + naverAvatar);

                // The last argument is always an empty string. Email or avatar may be null if the
                // profile lacks them.
                ThirdLoginResult thirdLoginResult = ThirdLoginResult.create(naverId, naverToken, naverNickName, naverEmail, naverAvatar, "");
                mThirdLoginCallback.onLoginSuccess(thirdLoginResult);
            }

            @Override
            public void onFailure(int i, @NonNull String s) {
                // Only s reaches the failure exception; i appears only in the log.
                LogUtil.logError(TAG + "getNaverUserInfo onFailure:i=" + i + ",s=" + s);
                mThirdLoginCallback.onLoginFail(new Exception(s));
            }

            @Override
            public void onError(int i, @NonNull String s) {
                onFailure(i, s);
            }
        });
    }

    @Override
    public void logout() {
        // Only the SDK session is cleared; mThirdLoginCallback is not told.
        NaverIdLoginSDK.INSTANCE.logout();
    }

    /**
     * Naver reports its results through the OAuth callback, so activity results are not handled
     * here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
