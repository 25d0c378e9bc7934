/*
 * Signs a user in with a Honor ID and then exchanges the returned authorization code for tokens.
 * checkConfig loads the client id, the decrypted secret and the redirect URI. initThird asks
 * GCJointOperation to check the Honor service, and sign-in starts either at once or after the
 * service install succeeds. The sign-in activity result arrives in onActivityResult, which fills
 * userInfo and calls requestToken; the token POST runs on an IO thread. The reply is parsed on the
 * main thread, where id_token claims complete userInfo before success is reported. thirdLogin does
 * nothing, so the whole flow is driven from initThird.
 */
package com.wellevia.global.login.honor;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.auth0.android.jwt.JWT;
import com.hihonor.cloudservice.common.ApiException;
import com.hihonor.cloudservice.support.account.HonorIdSignInManager;
import com.hihonor.cloudservice.support.account.request.SignInOptionBuilder;
import com.hihonor.cloudservice.support.account.request.SignInOptions;
import com.hihonor.cloudservice.support.account.result.SignInAccountInfo;
import com.hihonor.cloudservice.support.account.service.HonorIDSignInService;
import com.hihonor.cloudservice.tasks.Task;
import com.hihonor.gamecenter.gcjointoperationsdk.GCJointOperation;
import com.hihonor.gamecenter.gcjointoperationsdk.bean.ApkDownloadInfoBean;
import com.hihonor.gamecenter.gcjointoperationsdk.listener.OnHonorServiceCheckListener;
import com.hihonor.gamecenter.gcjointoperationsdk.listener.OnHonorServiceInstallListener;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.login.ThirdLoginResult;
import com.wellevia.global.login.factory.ThirdLoginPlatform;
import com.wellevia.global.login.net.HttpClientManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 荣耀登录
 */
public class HonorLoginPlatform extends ThirdLoginPlatform {

    /**
     * Prefix added to every log message from this class, usually by string concatenation.
     */
    private static final String LOG_TAG = "--HonorLoginPlatform--";
    /**
     * HONOR signin request code
     */
    private static final int REQUEST_CODE_SIGN_IN = 10013;
    /**
     * Account Information
     */
    private SignInAccountInfo accountInfo;
    /**
     * Declare a field for HONOR ID sign-in service.
     */
    private HonorIDSignInService signInService;

    /**
     * Read from "honor_app_id" without decryption. The same value serves as the sign-in client id
     * and as client_id in the token request.
     */
    private String clientId;

    private String clientSecret;

    /**
     * Decrypted "honor_app_secret". This is the value sent as client_secret in buildTokenRequest.
     */
    private String clientSecret2;
    /**
     * Decrypted "honor_redirect_uri". The token request needs it as redirect_uri.
     */
    private String redirectUri;

    /**
     * One instance is filled in two stages: openId and avatar after sign-in, then name, email,
     * access token and possibly a new avatar after the token exchange. It is never replaced, so
     * values from an earlier login stay until they are overwritten.
     */
    private ThirdLoginResult userInfo = new ThirdLoginResult();

    /**
     * Returns false only if one of the ConfigReader calls throws. A value that comes back null or
     * empty still passes.
     */
    @Override
    protected boolean checkConfig() {
        try {
            clientId = ConfigReader.getString(mContext, "honor_app_id", false);
            clientSecret2 = ConfigReader.getDecryptedString(mContext, "honor_app_secret");
            redirectUri = ConfigReader.getDecryptedString(mContext, "honor_redirect_uri");
        } catch (Exception exception) {
            LogUtil.logError(LOG_TAG + "honor_app_id or honor_channel not exist");
            return false;
        }

        return true;
    }

    @Override
    protected void initThird() {
        // mContext must be an Activity, both for this cast and for startActivityForResult later in
        // the flow.
        GCJointOperation.Companion.get().updateHonorService((Activity) mContext, true, new OnHonorServiceCheckListener() {
            @Override
            public void onSuccess(boolean installing, @Nullable ApkDownloadInfoBean apkDownloadInfoBean) {
                // When installing is true, the Honor service package is still being fetched.
                // Sign-in is then deferred to the install listener's onSuccess and not started
                // here.
                if (installing) {
                    registerInstallListener();
                    LogUtil.logDebug(LOG_TAG + "honor service apk download apkDownloadInfoBean=" + apkDownloadInfoBean);
                } else {
                    startSignIn();
                }
            }

            // The failure is only logged. mThirdLoginCallback is not called from this path.
            @Override
            public void onFail(@NonNull String s) {
                LogUtil.logError(LOG_TAG + s);
            }
        });
    }

    /**
     * Left empty because startSignIn is triggered from initThird or from the install listener.
     */
    @Override
    protected void thirdLogin() {
    }

    /**
     * Requests the email scope for clientId. It stores signInService, which logout later depends
     * on, and launches the Honor sign-in screen; the result comes back through onActivityResult
     * under REQUEST_CODE_SIGN_IN.
     */
    private void startSignIn() {
        SignInOptions signInOptions = new SignInOptionBuilder(
            SignInOptions.DEFAULT_AUTH_REQUEST_PARAM)
            // The user email is requested.
            .setEmail()
            // Set appId.
            .setClientId(clientId)
            .createParams();
        signInService = HonorIdSignInManager.getService(mContext, signInOptions);
        ((Activity) mContext).startActivityForResult(signInService.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    /**
     * signInService is set only in startSignIn, so the sign-out is skipped when sign-in never
     * started. signOut completes asynchronously, but release() is called right away without
     * waiting for it.
     */
    @Override
    public void logout() {
        if (signInService != null) {
            signInService.signOut().addOnCompleteListener(task -> onSignOutComplete(task));
        }
        Log.e(LOG_TAG, "signOut");
        GCJointOperation.Companion.get().release();
    }

    /**
     * Static because it uses no instance state. The task's outcome is ignored and only a log line
     * is written.
     */
    private static void onSignOutComplete(Task<Void> task) {
        LogUtil.logDebug(LOG_TAG + " honor sign out completed");
    }

    /**
     * Every activity result goes to dealInstallResult first, whatever its request code, so the
     * service install flow sees its own results. Only REQUEST_CODE_SIGN_IN is then handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logDebug(LOG_TAG + "onActivityResult requestCode = " + requestCode + " resultCode=" + resultCode);
        GCJointOperation.Companion.get().dealInstallResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                // Unlike the Huawei parser, this one also takes resultCode.
                final Task<SignInAccountInfo> hwidTask = HonorIdSignInManager.parseAuthResultFromIntent(resultCode, data);
                if (hwidTask.isSuccessful()) {
                    accountInfo = hwidTask.getResult();
                    if (accountInfo != null) {
                        // A null or empty avatar is stored as "". A non-empty "picture" claim from
                        // the id_token may replace it later.
                        String headerUrl = TextUtils.isEmpty(accountInfo.getAvatarUriString()) ? "" : accountInfo.getAvatarUriString();
                        userInfo.setThirdAvatar(headerUrl);
                        userInfo.setThirdId(accountInfo.getOpenId());
                        //  拿到授权码authorizationCode，向服务器获取token
                        String authorizationCode = accountInfo.getAuthorizationCode();
                        // The call is asynchronous: success or failure is reported later, from
                        // handleTokenJson or from the observer's onError.
                        requestToken(authorizationCode);
                        LogUtil.logDebug(LOG_TAG + "honor User Info: mAccount=" + accountInfo.getOpenId());
                    } else {
                        LogUtil.logError(LOG_TAG + "handleSignInResult:error Honor sign task is suc,but account is null");
                        mThirdLoginCallback.onLoginFail(new RuntimeException("Honor sign task is suc,but account is null"));
                    }
                } else {
                    Exception exception = hwidTask.getException();
                    // Only an ApiException has its status code logged. Whatever exception the task
                    // holds is forwarded to onLoginFail.
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        LogUtil.logDebug(LOG_TAG + "errCode : " + apiException.getStatusCode() + " , errMsg = " + apiException.getMessage());
                    }
                    mThirdLoginCallback.onLoginFail(exception);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only onSuccess resumes the flow by calling startSignIn. After onCancel or onError the login
     * callback is told that the login failed.
     */
    private void registerInstallListener() {
        GCJointOperation.Companion.get().setApkInstallNotify(new OnHonorServiceInstallListener() {
            @Override
            public void onCancel() {
                LogUtil.logDebug(LOG_TAG + "ApkInstall: onCancel");
                mThirdLoginCallback.onLoginFail(new RuntimeException("Honor service install cancelled"));
            }

            @Override
            public void onError() {
                LogUtil.logDebug(LOG_TAG + "ApkInstall: onError");
                mThirdLoginCallback.onLoginFail(new RuntimeException("Honor service install failed"));
            }

            @Override
            public void onSuccess() {
                LogUtil.logDebug(LOG_TAG + "ApkInstall: onSuccess");
                startSignIn();
            }
        });
    }

    /**
     * fetchToken runs on the IO scheduler and results are delivered on the main thread. A body
     * string goes to handleTokenJson; errors emitted by fetchToken, or thrown from it and caught
     * by Observable.create, end in onLoginFail. The Disposable is not kept, so the request cannot
     * be cancelled.
     */
    private void requestToken(String authorizationCode) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> fetchToken(authorizationCode, emitter))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String jsonResult) {
                    LogUtil.logDebug(LOG_TAG + " onNext : token response received");
                    handleTokenJson(jsonResult);
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.logError(LOG_TAG + " error msg : " + e.getMessage());
                    mThirdLoginCallback.onLoginFail(e);
                }

                @Override
                public void onComplete() {
                }
            });
    }

    /**
     * Builds a UTF-8 form for the OAuth2 authorization_code grant. It sends clientSecret2, not
     * clientSecret.
     */
    private Request buildTokenRequest(String authorizationCode) {
        FormBody requestBody =
            new FormBody.Builder(StandardCharsets.UTF_8)
                .add("grant_type", "authorization_code")
                .add("code", authorizationCode)
                .add("client_id", clientId)
                .add("client_secret", clientSecret2)
                .add("redirect_uri", redirectUri)
                .build();

        return new Request.Builder()
            .url("https://hnoauth-login.cloud.hihonor.com/oauth2/v3/token")
            .post(requestBody)
            .build();
    }

    /**
     * Makes a blocking call, which is why it runs on the IO scheduler. A non-2xx status or a null
     * body becomes onError. Otherwise the body is emitted once and the stream completes.
     */
    private void fetchToken(String authorizationCode, ObservableEmitter emitter) throws Exception {
        Request request = buildTokenRequest(authorizationCode);
        Response response = HttpClientManager.getInstance().call(request).execute();
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                emitter.onError(new RuntimeException("response body is null"));
                return;
            }
            // string() reads the whole body into memory and consumes it.
            emitter.onNext(responseBody.string());
            emitter.onComplete();
        } else {
            response.close();
            emitter.onError(new RuntimeException("response.isSuccessful is false"));
        }
    }

    /**
     * A null result from JsonUtil means the reply could not be mapped to HonorAccessToken.
     */
    private void handleTokenJson(String jsonResult) {
        HonorAccessToken honorAccessToken = JsonUtil.fromJson(jsonResult, HonorAccessToken.class);
        if (honorAccessToken == null) {
            mThirdLoginCallback.onLoginFail(new IllegalStateException("get accessToke success, but jsonToObject error"));
            return;
        }

        // Profile data comes from the claims in the id_token payload, not from accountInfo.
        JWT jwt = new JWT(honorAccessToken.getIdToken());
        String name = jwt.getClaim("display_name").asString();
        String email = jwt.getClaim("email").asString();
        String headerUrl = jwt.getClaim("picture").asString();
        // The sign-in avatar is kept unless the token's "picture" claim is non-empty.
        if (!TextUtils.isEmpty(headerUrl)) {
            userInfo.setThirdAvatar(headerUrl);
        }
        LogUtil.logDebug(LOG_TAG + " displayName : " + name + " , email : " + email + " , avatar : " + headerUrl);
        userInfo.setThirdName(name);
        userInfo.setThirdEmail(email);
        // The access token, not the id_token, is what gets reported as the third-party token.
        userInfo.setThirdToken(honorAccessToken.getAccessToken());

        // Runs on the main thread because of observeOn in requestToken.
        mThirdLoginCallback.onLoginSuccess(userInfo);
    }
}
