/*
 * Signs a user in with a Huawei ID and exchanges the authorization code for an access token.
 * checkConfig decrypts the app id, secret and redirect URL from the account config. initThird
 * creates authService, and thirdLogin opens its sign-in screen. onActivityResult copies the
 * profile into userInfo and calls requestToken. The token POST runs on an IO thread, and the
 * parsed access token is added on the main thread before success is reported. authService is
 * shared by thirdLogin and logout, so initThird must run before either of them.
 */
package com.wellevia.global.login.huawei;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.login.ThirdAccountConfigBean;
import com.wellevia.global.login.ThirdLoginManager;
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
 * 华为登录
 */
public class HwLoginPlatform extends ThirdLoginPlatform {

    private static final String LOG_TAG = "-HwLoginPlatform-";

    /**
     * Differs from the Honor request code (10013), so the switch in onActivityResult reacts only
     * to this platform's sign-in.
     */
    private static final int REQUEST_CODE_SIGN_IN = 10012;

    /**
     * Set only in initThird. thirdLogin dereferences it without a null check; logout, which runs
     * after every outcome, skips the sign-out when initThird never ran.
     */
    private AccountAuthService authService;
    private ThirdLoginResult userInfo = new ThirdLoginResult();

    private String clientId;

    private String clientSecret;

    private String redirectUri;

    /**
     * Reads the Huawei block from ThirdLoginManager's account config and decrypts each value with
     * the default key. Any exception, such as a missing config object or a decrypt failure, makes
     * it return false.
     */
    @Override
    protected boolean checkConfig() {
        try {
            ThirdAccountConfigBean.HwConfig hwConfig = ThirdLoginManager.getInstance().getAccountConfig().getHwConfig();
            String hw_app_id = hwConfig.getAppId();
            String hw_app_secret = hwConfig.getAppSecret();
            String hw_redirect_url = hwConfig.getHwRedirectUrl();
            clientId =  CryptoUtils.decryptWithDefaultKey(hw_app_id);
            clientSecret = CryptoUtils.decryptWithDefaultKey(hw_app_secret);
            redirectUri = CryptoUtils.decryptWithDefaultKey(hw_redirect_url);
            LogUtil.logDebug(LOG_TAG + "hw clientId: " + clientId + " redirectUri:" + redirectUri);
        } catch (Exception exception) {
            LogUtil.logError(LOG_TAG + "hw config error: " + exception.toString());
            return false;
        }

        return true;
    }

    @Override
    protected void initThird() {
        // The authorization code asked for here is what requestToken later trades for the access
        // token.
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            //  申请授权码
            .setAuthorizationCode().createParams();

        authService = AccountAuthManager.getService(mContext, authParams);
    }

    /**
     *  调用登录接口
     */
    @Override
    protected void thirdLogin() {
        // mContext must be an Activity. The outcome returns through onActivityResult with
        // REQUEST_CODE_SIGN_IN.
        Activity activity = (Activity) mContext;
        activity.startActivityForResult(authService.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }


    /**
     * Completion is only logged. Unlike the Honor platform, there is no GCJointOperation release.
     */
    @Override
    public void logout() {
        // 用户登出（华为账号SDK提供）
        if (authService == null) {
            return;
        }
        Task<Void> signOutTask = authService.signOut();
        signOutTask.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                LogUtil.logDebug(LOG_TAG + " hw sign out completed");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                // Only data is parsed here; resultCode is not consulted.
                Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
                if (authAccountTask.isSuccessful()) {
                    // 用户登录成功
                    AuthAccount authAccount = authAccountTask.getResult();
                    // Uses the unionId as the third-party id, where Honor uses the openId. Name,
                    // email and avatar are all taken from the account here and are not changed
                    // afterwards.
                    userInfo.setThirdId(authAccount.getUnionId());
                    userInfo.setThirdAvatar(authAccount.getAvatarUriString());
                    userInfo.setThirdEmail(authAccount.getEmail());
                    userInfo.setThirdName(authAccount.getDisplayName());
                    // The call is asynchronous; the login callback fires later from
                    // handleTokenJson or onError.
                    requestToken(authAccount.getAuthorizationCode());
                } else {
                    // 登录失败处理
                    mThirdLoginCallback.onLoginFail(authAccountTask.getException());
                }
                break;
            default:
                break;
        }
    }


    /**
     * fetchToken runs on the IO scheduler and the result is handled on the main thread. Emitted or
     * thrown errors end in onLoginFail. The Disposable is discarded, so the request cannot be
     * cancelled.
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
     * Builds a UTF-8 form for the authorization_code grant from the decrypted client id, secret
     * and redirect URI.
     */
    private Request buildTokenRequest(String authorizationCode) {
        FormBody requestBody =
            new FormBody.Builder(StandardCharsets.UTF_8)
                .add("grant_type", "authorization_code")
                .add("code", authorizationCode)
                .add("client_id", clientId)
                .add("client_secret", clientSecret)
                .add("redirect_uri", redirectUri)
                .build();

        return new Request.Builder()
            .url("https://oauth-login.cloud.huawei.com/oauth2/v3/token")
            .post(requestBody)
            .build();
    }

    /**
     * Makes a blocking call, which is why it runs on the IO scheduler. A non-2xx status or a null
     * body becomes onError. Otherwise the body string is emitted once and the stream completes.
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
            emitter.onNext(responseBody.string());
            emitter.onComplete();
        } else {
            response.close();
            emitter.onError(new RuntimeException("response.isSuccessful is false"));

        }
    }

    /**
     * Only the access token is taken from the reply. The id_token is not decoded because the
     * profile was already filled from AuthAccount.
     */
    private void handleTokenJson(String jsonResult) {
        HwAccessToken hwAccessToken = JsonUtil.fromJson(jsonResult, HwAccessToken.class);
        // A null result means JsonUtil could not map the reply to HwAccessToken.
        if (hwAccessToken == null) {
            mThirdLoginCallback.onLoginFail(new IllegalStateException("get accessToke success, but jsonToObject error"));
            return;
        }

        userInfo.setThirdToken(hwAccessToken.getAccessToken());

        mThirdLoginCallback.onLoginSuccess(userInfo);
    }
}
