/*
 * Drives Yandex sign-in for the shared third-party login flow. initThird builds the auth SDK once.
 * thirdLogin launches the Yandex login activity, on API 31 and above possibly detouring through
 * the app's open-by-default settings screen first. onActivityResult turns the activity result into
 * a token, which is used on an IO thread to fetch the user's profile JSON over HTTP; the parsed
 * YandexUserInfo is reported on the main thread as a ThirdLoginResult through mThirdLoginCallback.
 * mContext must be an Activity, since every launch casts it, and initThird must run before
 * thirdLogin or onActivityResult because both dereference sdk and authOptions.
 */
package com.wellevia.global.login.yandex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.wellevia.global.base.net.observer.TaggedObserver;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.PackageUtils;
import com.wellevia.global.login.ThirdLoginResult;
import com.wellevia.global.login.factory.ThirdLoginPlatform;
import com.wellevia.global.login.net.HttpClientManager;
import com.yandex.authsdk.YandexAuthException;
import com.yandex.authsdk.YandexAuthOptions;
import com.yandex.authsdk.YandexAuthSdk;
import com.yandex.authsdk.YandexAuthToken;
import com.yandex.authsdk.internal.PackageManagerHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 包: com.wellevia.global.login.yandex
 */
public class YandexLoginPlatform extends ThirdLoginPlatform {
    /**
     * Prepended to every log message written by this class.
     */
    public static final String LOG_TAG = "-----YandexLoginPlatform-----";

    /**
     * 登录请求码
     */
    private static final int REQUEST_CODE_LOGIN = 10001;

    /**
     * 打开domain配置界面请求码
     */
    private static final int REQUEST_CODE_DOMAIN_SETTINGS = 10002;

    /**
     * Created by initThird and reused for the life of this instance; it is null until initThird
     * has run.
     */
    private YandexAuthSdk sdk;
    /**
     * Passed to the SDK and to PackageManagerHelper; thirdLogin also reads the client ID from it
     * for the domain check.
     */
    private YandexAuthOptions authOptions;

    /**
     * No configuration is validated, so this platform always reports itself as configured.
     */
    @Override
    protected boolean checkConfig() {
        return true;
    }

    @Override
    protected void initThird() {
        // The null check makes repeated init calls no-ops, so the same SDK and options are kept
        // across logins.
        if (sdk == null) {
            authOptions = new YandexAuthOptions(mContext, true);
            sdk = new YandexAuthSdk(mContext, authOptions);
        }
    }

    @Override
    protected void thirdLogin() {
        // The detour below applies only on API level 31 and above; older devices always go
        // straight to the login intent.
        if (Build.VERSION.SDK_INT >= 31) {
            // 如果设备上没有安装Yandex相关app，并且满足domain校验条件，就跳转设置页进行验证
            if (new PackageManagerHelper(mContext.getPackageName(), mContext.getPackageManager(), authOptions).findLatestApplication() == null) {
                // Reached only when PackageManagerHelper finds no Yandex app. If
                // PackageUtils.needDomainVerify returns true for the client ID, the settings
                // screen is opened instead of login, and login is started when that screen returns
                // with REQUEST_CODE_DOMAIN_SETTINGS.
                if (PackageUtils.needDomainVerify(mContext, authOptions.getClientId())) {
                    LogUtil.logDebug(LOG_TAG + " Yandex open verify Domain settings");
                    try {
                        Intent intent = new Intent(Settings.ACTION_APP_OPEN_BY_DEFAULT_SETTINGS, Uri.parse("package:" + mContext.getPackageName()));
                        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_DOMAIN_SETTINGS);
                    } catch (Exception e) {
                        // The exception is only logged, and the method still returns below without
                        // starting login from this call.
                        LogUtil.logError(LOG_TAG + "Yandex open domain settings failed:" + e.toString());
                    }
                    return;
                }
            }
        }
        ((Activity) mContext).startActivityForResult(sdk.createLoginIntent(null, null), REQUEST_CODE_LOGIN);

    }

    /**
     * Receives results for activities started by the host; only this class's two request codes are
     * handled and any other code is ignored. Returning from the settings screen always relaunches
     * login, whatever resultCode is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 登录流程
        if (requestCode == REQUEST_CODE_LOGIN) {
            try {
                final YandexAuthToken yandexAuthToken = sdk.extractToken(resultCode, data);
                // A null token is turned into a failure so the callback is still told the login
                // ended.
                if (yandexAuthToken != null) {
                    // Success continues asynchronously; the callback fires later from
                    // loadUserInfo.
                    loadUserInfo(yandexAuthToken.getValue());
                } else {
                    mThirdLoginCallback.onLoginFail(new NullPointerException("yandexAuthToken is null"));
                }
            } catch (YandexAuthException e) {
                // SDK errors are logged and then forwarded unchanged to the callback.
                LogUtil.logError(LOG_TAG, e);
                mThirdLoginCallback.onLoginFail(e);
            }
        } else if (requestCode == REQUEST_CODE_DOMAIN_SETTINGS) {
            // 再次请求登录
            ((Activity) mContext).startActivityForResult(sdk.createLoginIntent(null, null), REQUEST_CODE_LOGIN);
        }
    }

    /**
     * Nothing is cleared on logout; the SDK instance is kept.
     */
    @Override
    public void logout() {
        // 不需要实现
    }

    /**
     * 获取第三方登录用户相关信息
     *
     * @param accessToken
     */
    private void loadUserInfo(final String accessToken) {
        // fetchUserInfo runs on an IO scheduler thread, so its blocking HTTP call stays off the
        // main thread, and results are observed on the main thread where the callback is invoked.
        // Errors emitted or thrown inside fetchUserInfo reach the observer, whose onFailure wraps
        // the message in an Exception for the callback.
        Observable.create((ObservableOnSubscribe<YandexUserInfo>) emitter -> fetchUserInfo(accessToken, emitter)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaggedObserver<YandexUserInfo>() {
                    @Override
                    protected String getTag() {
                        return mContext.toString();
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        mThirdLoginCallback.onLoginFail(new Exception(errorMsg));
                    }

                    @Override
                    protected void onData(YandexUserInfo yandexUserInfo) {
                        String id = yandexUserInfo.getId();
                        String displayName = yandexUserInfo.getDisplayName();
                        String email = yandexUserInfo.getDefaultEmail();
                        // avatarUrl stays empty when the profile reports no avatar; otherwise the
                        // default avatar ID is inserted into the fixed avatar path template.
                        String avatarUrl = "";
                        if (!yandexUserInfo.isAvatarEmpty()) {
                            avatarUrl = String.format("https://avatars.mds.yandex.net/get-yapic/%s/islands-retina-50", yandexUserInfo.getDefaultAvatarId());
                        }

                        // The Yandex access token itself is passed as the result's token, and the
                        // last argument is always an empty string.
                        ThirdLoginResult thirdResult = ThirdLoginResult.create(id, accessToken, displayName, email, avatarUrl, "");
                        mThirdLoginCallback.onLoginSuccess(thirdResult);
                    }
                });
    }

    /**
     * Builds a GET request for the profile endpoint, carrying the OAuth token as a Bearer
     * Authorization header; the query asks for JSON output including the OpenID identity.
     */
    private Request buildUserInfoRequest(String oauthToken) {
        return new Request.Builder()
                .url("https://login.yandex.ru/info?format=json&with_openid_identity=1")
                .addHeader("Authorization", "Bearer " + oauthToken)
                .build();
    }

    /**
     * Blocks on execute(), so it must run off the main thread; an IOException from the call
     * propagates and becomes a stream error. A non-successful status or missing body emits an
     * IOException carrying the HTTP status message, and body().string() reads the whole body in
     * one go.
     */
    private void fetchUserInfo(final String accessToken, final ObservableEmitter<YandexUserInfo> emitter) throws Exception {
        final Response response = HttpClientManager.getInstance().call(buildUserInfoRequest(accessToken))
                .execute();

        if (response.isSuccessful() && response.body() != null) {
            final YandexUserInfo info = JsonUtil.fromJson(response.body().string(), YandexUserInfo.class);
            emitter.onNext(info);
            emitter.onComplete();
        } else {
            response.close();
            emitter.onError(new IOException(response.message()));
        }
    }
}
