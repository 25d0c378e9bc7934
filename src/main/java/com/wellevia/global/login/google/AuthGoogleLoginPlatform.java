/*
 * Runs Google sign-in through the AppAuth browser flow. checkConfig decrypts the client id and
 * redirect path from the account config and resets authState. initThird builds one code-flow
 * authorization request from them, so it depends on checkConfig having run first. thirdLogin
 * launches that request for an activity result. onActivityResult exchanges the returned code for
 * tokens and builds a ThirdLoginResult from the ID token's claims. authState is shared between the
 * login result and logout, which revokes the stored access token over HTTP.
 */
package com.wellevia.global.login.google;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.auth0.android.jwt.JWT;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.login.ThirdLoginResult;
import com.wellevia.global.login.factory.ThirdLoginPlatform;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.nio.charset.StandardCharsets;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenResponse;

import okhttp3.FormBody;
import okhttp3.Request;

public class AuthGoogleLoginPlatform extends ThirdLoginPlatform {

    private static final String LOG_TAG = "AuthGoogleLoginPlatform---";

    public static final int DEFAULT_LOGIN_TYPE = 1;
    /**
     * Request code passed to startActivityForResult in thirdLogin; onActivityResult ignores every
     * other code.
     */
    private static final int REQUEST_CODE_SIGN_IN = 10011; // google登录回调
    /**
     * Google authorization and token endpoints that initThird wraps into the AppAuth service
     * configuration.
     */
    private static final String AUTH_ENDPOINT = "https://accounts.google.com/o/oauth2/v2/auth";
    private static final String TOKEN_ENDPOINT = "https://www.googleapis.com/oauth2/v4/token";

    /**
     * Built once by initThird and reused by every thirdLogin call; stays null until initThird
     * runs.
     */
    AuthorizationRequest mAuthRequest;
    /**
     * Reset to an empty state by each checkConfig, then filled by the authorization and token
     * responses; logout reads the access token from it.
     */
    private AuthState authState;
    private String clientId;
    private String redirectUri;
    /**
     * Builds a POST to Google's revoke endpoint whose only UTF-8 form field is the token; logout
     * sends it through requestSecond.
     */
    private Request buildRevokeRequest(String token) {
        FormBody requestModel = new FormBody.Builder(StandardCharsets.UTF_8)
                .add("token", token)
                .build();

        return new Request.Builder()
                .url("https://accounts.google.com/o/oauth2/revoke")
                .post(requestModel)
                .build();
    }

    @Override
    protected boolean checkConfig() {
        try {
            String androidClientID = ThirdLoginManager.getInstance().getAccountConfig().getGoogleConfig().getAndroidClientId();
            String oauth2redirect = ThirdLoginManager.getInstance().getAccountConfig().getGoogleConfig().getRedirectUrl();
            // Both config values are stored encrypted and decrypted here; an exception from any
            // step lands in the catch block.
            clientId = CryptoUtils.decryptWithDefaultKey(androidClientID);
            redirectUri = CryptoUtils.decryptWithDefaultKey(oauth2redirect);
            // Deserializing an empty JSON object gives a fresh AuthState, so tokens from an
            // earlier login are dropped each time config is checked.
            authState = AuthState.jsonDeserialize("{}");
            LogUtil.logDebug(LOG_TAG + "AuthGoogleLoginPlatform google_android_client_id: " + clientId + " oauth2redirect:" + redirectUri);
            // Config counts as valid only when both decrypted values are non-empty.
            return !TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(redirectUri);
        } catch (Exception e) {
            LogUtil.logError(LOG_TAG + "AuthGoogleLoginPlatform config error" + e.getMessage());
            // On any config failure the user sees a toast and the platform reports itself as
            // unusable by returning false.
            ToastUtil.showLong(ResourceHelper.getString(mContext,"global_lib_login_without_gms_error"));

            return false;
        }

    }

    @Override
    protected void initThird() {
        if (mAuthRequest == null) {

            if (clientId.length() == 0) {
                throw new IllegalArgumentException("google login parameter is null or empty.");
            }
            AuthorizationServiceConfiguration serviceConfiguration = new AuthorizationServiceConfiguration(
                    Uri.parse(AUTH_ENDPOINT),
                    Uri.parse(TOKEN_ENDPOINT)
            );
            String redirectUrl = mContext.getPackageName() + ":/" + redirectUri;
            LogUtil.logDebug(LOG_TAG + "google_web_client_id: " + clientId + " redirectUri: " + redirectUrl);
            // ResponseTypeValues.CODE asks for an authorization code, which onActivityResult later
            // exchanges for tokens.
            mAuthRequest = new AuthorizationRequest.Builder(serviceConfiguration, clientId, ResponseTypeValues.CODE, Uri.parse(redirectUrl)
            ).setScopes("email", "openid", "profile").build();

        }
    }

    @Override
    public void logout() {
        // Without an access token from a completed login there is nothing to revoke, so logout
        // stops here.
        if (authState == null || TextUtils.isEmpty(authState.getAccessToken())) {
            LogUtil.logDebug(LOG_TAG + "appAuthState is null");
            return;
        }

        // The revoke result is only logged; authState keeps its tokens either way.
        requestSecond(buildRevokeRequest(authState.getAccessToken()), new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                LogUtil.logDebug(LOG_TAG + "logout onNext : " + s);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logError(LOG_TAG + "logout error msg : " + e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                AuthorizationResponse resp = AuthorizationResponse.fromIntent(data);
                AuthorizationException ex = AuthorizationException.fromIntent(data);
                // Only an error with no response goes to the callback here: a user cancel maps to
                // onLoginCancel, any other error to onLoginFail.
                if (ex != null && resp == null) {
                    // 区分业务服务ex =null 此时resp != null
                    if (ex.code == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.code) {
                        mThirdLoginCallback.onLoginCancel();
                    } else {
                        mThirdLoginCallback.onLoginFail(ex);
                    }
                } else {
                    // Records the authorization response in authState before the code is
                    // exchanged.
                    authState.update(resp, ex);
                    final AuthorizationService mAuthorizationService = new AuthorizationService(mContext);
                    // The exchange runs asynchronously, so the login result reaches the callback
                    // only when the token request completes.
                    mAuthorizationService.performTokenRequest(resp.createTokenExchangeRequest(), new AuthorizationService.TokenResponseCallback() {
                        @Override
                        public void onTokenRequestCompleted(@Nullable TokenResponse resp, @Nullable AuthorizationException ex) {
                            // Folding the token response into authState stores the ID token used
                            // below and the access token that logout later revokes.
                            mAuthorizationService.dispose();
                            authState.update(resp, ex);
                            if (resp == null) {
                                mThirdLoginCallback.onLoginFail(ex);
                                return;
                            }
                            String idToken = authState.getIdToken();
                            // The ID token is decoded as a JWT: its subject becomes the user id,
                            // and its name, email and picture claims fill the remaining fields.
                            JWT jwt = new JWT(idToken);
                            ThirdLoginResult loginResult = ThirdLoginResult.create(jwt.getSubject(),
                                    idToken,
                                    jwt.getClaim("name").asString(),
                                    jwt.getClaim("email").asString(),
                                    jwt.getClaim("picture").asString(),
                                    "");
                            mThirdLoginCallback.onLoginSuccess(loginResult);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void thirdLogin() {
        // 拿到授权请求的跳转Intent

        AuthorizationService mAuthorizationService = new AuthorizationService(mContext);
        // Starting through the host Activity routes the result back to onActivityResult with
        // REQUEST_CODE_SIGN_IN; mContext must be an Activity and mAuthRequest must already exist.
        Intent authIntent = mAuthorizationService.getAuthorizationRequestIntent(mAuthRequest);
        ((Activity) mContext).startActivityForResult(authIntent, REQUEST_CODE_SIGN_IN);
        mAuthorizationService.dispose();

    }
}
