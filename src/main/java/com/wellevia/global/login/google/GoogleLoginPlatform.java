/*
 * Runs Google sign-in through Android's Credential Manager. checkConfig decrypts the web client id
 * and reads the UI mode, initThird creates the CredentialManager once, and thirdLogin picks one of
 * three request paths from that mode. Every path ends in getCredentialAsync. Its callback on the
 * ThreadPoolUtil executor either hands the credential to handleCredentialResult, which turns a
 * Google ID token into a ThirdLoginResult, or hands the error to handleCredentialError, which maps
 * it onto the login callback. Mode 2 tries the Google ID option first and retries once with the
 * Sign in with Google option when no credential exists. logout clears the stored credential state
 * independently.
 */
package com.wellevia.global.login.google;

import android.content.Intent;
import android.text.TextUtils;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.auth0.android.jwt.JWT;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.wellevia.global.base.exception.NativeLoginException;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ThreadPoolUtil;
import com.wellevia.global.login.ThirdAccountConfigBean;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.login.ThirdLoginResult;
import com.wellevia.global.login.factory.ThirdLoginPlatform;

public class GoogleLoginPlatform extends ThirdLoginPlatform {

    private static final String LOG_TAG = "GoogleLoginPlatform---";

    // 各登录方式对应的类型
    private static final int LOGIN_TYPE_DEFAULT = 0;
    /**
     * Values of loginType read from config; thirdLogin switches on them, and any unknown value is
     * treated like LOGIN_TYPE_DEFAULT.
     */
    private static final int LOGIN_TYPE_GOOGLE_ID = 1;
    private static final int LOGIN_TYPE_SIGN_IN_WITH_GOOGLE = 2;

    /**
     * Decrypted web client id from checkConfig, passed as the server client id of both credential
     * options.
     */
    private String serverClientId;
    /**
     * Set by checkConfig; stays 0, the default mode, until then.
     */
    private int loginType;

    // Credential Manager API 客户端类，用于处理登录和注销操作。
    private CredentialManager credentialManager;



    /**
     * 请求google id凭据
     */
    private void requestGoogleIdCredential() {
        // 请求Google帐户的凭据
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setAutoSelectEnabled(false) // 如果只有一个可用的凭据，是否自动使用，而不显示凭据选择对话框。
                .setFilterByAuthorizedAccounts(false) // 是否只显示已经做过授权的帐户
                .setServerClientId(serverClientId) // web api的OAuth 2.0客户端id
                .build();

        // 使用之前构建的option创建一个credential request对象。
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        //  使用CredentialManager实例向用户提示凭据，以使用request的【凭据类型】进行身份验证。
        requestCredential(request);
    }

    /**
     * Shared sender for single-option requests: a result goes to handleCredentialResult and an
     * error to handleCredentialError, both run on the ThreadPoolUtil executor, and no cancellation
     * signal is passed, so a request cannot be aborted from here.
     */
    private void requestCredential(GetCredentialRequest request) {

        // 发送请求到系统，接收credential。
        credentialManager.getCredentialAsync(
                mContext, //  调用方的上下文
                request,    // 用户凭证的请求对象
                null,  // 取消信号
                ThreadPoolUtil.getExecutor(),    // 当结果准备好时，执行回调的执行器。
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {

                    // 在credential检索成功时调用
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        handleCredentialResult(result); // 处理拿到的凭据，获取参数
                    }

                    /**
                     * {@link GetCredentialCancellationException} 用户主动取消
                     * {@link NoCredentialException} 该设备上没有满足请求条件的凭据时触发。
                     */
                    @Override
                    public void onError(GetCredentialException exception) {
                        handleCredentialError(exception);
                    }
                }
        );
    }

    /**
     * Maps Credential Manager errors onto the login callback: no matching credential becomes a
     * NativeLoginException failure, a user cancel becomes onLoginCancel, and any other exception
     * is passed through unchanged as the failure cause.
     */
    private void handleCredentialError(GetCredentialException exception) {
        if (exception instanceof NoCredentialException) { // 没有凭据
            LogUtil.logWarn(LOG_TAG + "google credential unavailable. exception: " + exception.getClass().getSimpleName());
            mThirdLoginCallback.onLoginFail(new NativeLoginException("No google credential available"));
        } else if (exception instanceof GetCredentialCancellationException) { // 用户取消
            LogUtil.logDebug(LOG_TAG + "google login canceled by user.");
            mThirdLoginCallback.onLoginCancel();
        } else { // 其他异常
            LogUtil.logWarn(LOG_TAG + "google login error: " + exception.getClass().getSimpleName() + ", message: " + exception.getMessage());
            mThirdLoginCallback.onLoginFail(exception);
        }
    }

    /**
     * 处理拿到的凭据，获取参数
     */
    private void handleCredentialResult(GetCredentialResponse result) {
        // Only a CustomCredential of the Google ID token type leads to success; every other
        // credential ends in onLoginFail with a NativeLoginException.
        Credential credential = result.getCredential();
        // 检测凭据类型是否为自定义类型。

        if (credential instanceof CustomCredential) {
            CustomCredential customCredential = (CustomCredential) credential;
            // 检查 CustomCredential 实例是否属于 TYPE_GOOGLE_ID_TOKEN_CREDENTIAL 类型。
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(customCredential.getType())) {
                // 使用 createFrom() 方法从 Credential 实例的 data 参数中创建 GoogleIdTokenCredential。
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(customCredential.getData());
                // The Google id is the sub claim parsed from the same ID token that is passed on
                // as the token.
                String googleId = new JWT(googleIdTokenCredential.getIdToken()).getClaim("sub").asString();
                String idToken = googleIdTokenCredential.getIdToken();
                String name = googleIdTokenCredential.getDisplayName();
                // getId fills the fourth argument of the result, the slot the log line below
                // reports as email.
                String userId = googleIdTokenCredential.getId();


                // A missing profile picture becomes an empty string rather than null.
                String avatarUrl = googleIdTokenCredential.getProfilePictureUri() == null ? "" : googleIdTokenCredential.getProfilePictureUri().toString();
                // The log carries only presence flags and the token length, not the values
                // themselves.
                int idLen = TextUtils.isEmpty(idToken) ? 0 : idToken.length();
                LogUtil.logDebug(LOG_TAG + "Google User Info: " +
                        "\ngoogleIdPresent: " + (!TextUtils.isEmpty(googleId)) +
                        "\ngoogleTokenLength: " + idLen +
                        "\ngoogleNamePresent: " + (!TextUtils.isEmpty(name)) +
                        "\ngoogleEmailPresent: " + (!TextUtils.isEmpty(userId)) +
                        "\ngoogleAvatarPresent: " + (!TextUtils.isEmpty(avatarUrl)));

                ThirdLoginResult thirdLoginResult = ThirdLoginResult.create(googleId, idToken, name, userId, avatarUrl, "");
                mThirdLoginCallback.onLoginSuccess(thirdLoginResult);
            } else {
                // Catch any unrecognized custom credential type here.
                mThirdLoginCallback.onLoginFail(new NativeLoginException("Unexpected type of credential: " + customCredential.getType()));
            }
        } else {
            // Catch any unrecognized credential type here.
            mThirdLoginCallback.onLoginFail(new NativeLoginException("Unexpected credential type"));
        }
    }

    /**
     * 请求google id凭据, 没有凭据就替换为第二种方式重新请求一次
     */
    private void requestCredentialWithFallback() {
        // Same Google ID option as requestGoogleIdCredential, but errors are handled in this
        // callback so that a missing credential can trigger a second request.
        GetCredentialRequest.Builder requestBuilder = new GetCredentialRequest.Builder();

        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setAutoSelectEnabled(false)
                .setFilterByAuthorizedAccounts(false) // 是否只显示已经做过授权的帐户
                .setServerClientId(serverClientId)
                .build();

        GetCredentialRequest request = requestBuilder
                .addCredentialOption(googleIdOption)
                .build();


        credentialManager.getCredentialAsync(
                mContext,
                request,
                null,
                ThreadPoolUtil.getExecutor(),
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        handleCredentialResult(result); // 处理拿到的凭据，获取参数
                    }

                    @Override
                    public void onError(GetCredentialException exception) {
                        // Only NoCredentialException triggers the fallback. The retry goes through
                        // requestCredential, so a second failure reaches handleCredentialError
                        // directly and no further retry happens.
                        if (exception instanceof NoCredentialException) {

                            // 没有凭据就替换为下一个配置再次查询
                            LogUtil.logWarn(LOG_TAG + "no google credential available, retry with Sign in with Google option. exception: " + exception.getClass().getSimpleName());
                            requestSignInWithGoogle();
                        } else {
                            handleCredentialError(exception);
                        }
                    }
                });
    }

    /**
     * Builds a request holding only the Sign in with Google option; both the default mode and the
     * fallback end here.
     */
    private void requestSignInWithGoogle() {
        GetSignInWithGoogleOption signInWithGoogleOption =
                new GetSignInWithGoogleOption.Builder(serverClientId)
                        .build();

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build();

        requestCredential(request);
    }

    @Override
    protected boolean checkConfig() {
        try {
            ThirdAccountConfigBean.GoogleConfig googleConfig = ThirdLoginManager.getInstance().getAccountConfig().getGoogleConfig();
            String googleWebClientId = googleConfig.getWebClientId();

            // Decryption or a missing config object throws, and the catch turns either into a
            // false result.
            serverClientId = CryptoUtils.decryptWithDefaultKey(googleWebClientId);
            // getGoogleLoginUi selects the request path in thirdLogin.
            loginType = googleConfig.getGoogleLoginUi();
            LogUtil.logDebug(LOG_TAG + "google config: " + googleConfig.toString());
            LogUtil.logDebug(LOG_TAG + "google googleWebClientId: " + serverClientId);

            // Only the client id is validated; loginType accepts any value, and thirdLogin
            // resolves unknown ones to the default path.
            return !TextUtils.isEmpty(serverClientId);
        } catch (Exception e) {
            LogUtil.logError(LOG_TAG + "google config error:" + e.toString());
            return false;
        }
    }


    @Override
    protected void initThird() {
        // 只创建一次 Credential Manager 实例
        if (credentialManager == null) {
            // Created once and reused for every login request, so thirdLogin needs initThird to
            // have run first.
            credentialManager = CredentialManager.create(mContext);
        }
    }

    /**
     * 清除用户凭证状态，在用户退出登录时调用。
     */
    @Override
    public void logout() {
        // logout builds its own CredentialManager instead of using the field, so it does not
        // depend on initThird having run.
        CredentialManager credentialManager = CredentialManager.create(mContext);
        ClearCredentialStateRequest request = new ClearCredentialStateRequest();

        // Both outcomes are only logged; logout reports nothing to the login callback.
        credentialManager.clearCredentialStateAsync(
                request,
                null,
                ThreadPoolUtil.getExecutor(),
                new CredentialManagerCallback<Void, ClearCredentialException>() {
                    @Override
                    public void onResult(Void result) {
                        // Handle successful clearing
                        LogUtil.logDebug("Credential state cleared successfully.");
                    }

                    @Override
                    public void onError(ClearCredentialException exception) {
                        // Handle error
                        LogUtil.logDebug("Failed to clear credential state: " + exception.getMessage());
                    }
                }
        );
    }

    /**
     * Credential Manager hands back results through the callbacks above, so there is no activity
     * result to process.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    protected void thirdLogin() {
        // Example: config value 1 requests only the Google ID option; 2 tries Google ID, then
        // falls back; 0 goes straight to Sign in with Google, and so does an unknown value such as
        // 5, after logging a warning.
        switch (loginType) {
            case LOGIN_TYPE_GOOGLE_ID:           // 方法1
                requestGoogleIdCredential();
                break;
            case LOGIN_TYPE_SIGN_IN_WITH_GOOGLE: // 方法2
                requestCredentialWithFallback();
                break;
            case LOGIN_TYPE_DEFAULT:             // 如果是这个类型，那么使用默认的
            default:                             // 如果是未知类型，也会走默认的
                // loginType 初始为0，配置里有值就用配置的值，否则使用默认0
                if (loginType != LOGIN_TYPE_DEFAULT) {
                    // 未知类型时使用默认方式，并打印警告
                    LogUtil.logWarn(LOG_TAG + "unknown google login type: " + loginType + ", use google only.");
                }
                requestSignInWithGoogle();
                break;
        }
    }

}
