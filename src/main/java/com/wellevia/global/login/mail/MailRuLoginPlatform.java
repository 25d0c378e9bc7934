/*
 * Runs the Mail.ru OAuth token flow in the SDK web view, then looks up the signed-in user through
 * the Mail.ru REST API. checkConfig decrypts the client ID and app secret. thirdLogin builds the
 * authorize address from the client ID and opens WebViewLoginActivity. On an OK result,
 * handleRedirectUrl reads the token and user ID from the redirect fragment, builds a signed
 * users.getInfo request and runs it inside an Observable wrapped by LoadingTransformer. The first
 * returned user, together with the access token, becomes the success result. Request or parse
 * errors become failures, and a closed screen becomes a cancel.
 */
package com.wellevia.global.login.mail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.net.transform.LoadingTransformer;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.login.ThirdAccountConfigBean;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.login.ThirdLoginResult;
import com.wellevia.global.login.base.FragmentWebViewLogin;
import com.wellevia.global.login.base.WebViewLoginActivity;
import com.wellevia.global.login.factory.ThirdLoginPlatform;
import com.wellevia.global.login.net.HttpClientManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @Description: MailRu登录
 */
public class MailRuLoginPlatform extends ThirdLoginPlatform {
    public static final String LOG_TAG = "-MailRuLoginPlatform";
    private static final int REQUEST_CODE_LOGIN = 10001;

    public static final String REDIRECT_URL = "https://connect.mail.ru/oauth/success.html";
    public static final String API_URL = "https://www.appsmail.ru/platform/api";

    /**
     * Passed to the web view under the browser_intercept key, next to the redirect address.
     */
    public static final String BROWSER_INTERCEPT_URL = "http://e.mail.ru/cgi-bin/passremind";

    /**
     * ACCESS_TOKEN_KEY and UID_KEY are names read from the redirect fragment parsed by
     * getOAuthResult.
     */
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String UID_KEY = "x_mailru_vid";

    //配置
    private String clientId;
    private String secretKey;

    @Override
    protected boolean checkConfig() {
        try {
            // A missing Mail.ru config or a decryption failure throws into the catch and reports
            // the platform as not configured.
            ThirdAccountConfigBean.MailruConfig mailruConfig = ThirdLoginManager.getInstance().getAccountConfig().getMailruConfig();
            String mailClientId = mailruConfig.getClientId();
            String mailKey = mailruConfig.getAppSecret();
            clientId = CryptoUtils.decryptWithDefaultKey(mailClientId);
            secretKey = CryptoUtils.decryptWithDefaultKey(mailKey);
            // The secret is never logged; the log shows only whether it is empty.
            LogUtil.logDebug(LOG_TAG + "mailRu mailClientId:" + clientId + " mailKey:" + (TextUtils.isEmpty(secretKey) ? "empty" : "***"));
            // Both values are required: the client ID for the authorize address and the request,
            // and the secret for the signature.
            return (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(secretKey));
        } catch (Exception e) {
            LogUtil.logError(LOG_TAG + "mailRu config error:" + e.toString());
            return false;
        }
    }

    @Override
    protected void initThird() {
    }


    @Override
    protected void thirdLogin() {
        // response_type=token asks for the token in the redirect fragment instead of a code, which
        // is why getOAuthResult parses after '#'.
        String loginLoadUrl = "https://connect.mail.ru/oauth/authorize"
                + "?client_id=" + clientId
                + "&response_type=token"
                + "&redirect_uri=" + REDIRECT_URL;
        Bundle bundle = new Bundle();
        bundle.putString("loginLoadUrl", loginLoadUrl);//MailRu的授权地址
        bundle.putString("headTitle", ResourceHelper.getString(mContext, "global_lib_login_mail_ru"));
        bundle.putString("re_intercept", REDIRECT_URL);//设置假的回调地址
        bundle.putString("browser_intercept",BROWSER_INTERCEPT_URL);
        Intent intent = WebViewLoginActivity.getIntent(mContext, FragmentWebViewLogin.class, bundle);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // These are two separate checks, so other result codes produce no callback.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_CANCELED) {
            notifyCancel();
        }
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            if (TextUtils.isEmpty(data.getStringExtra("redirectUrl"))) {
                notifyFailure(new Exception("Intent date is null"));
            } else {
                handleRedirectUrl(data.getStringExtra("redirectUrl"));
            }
        }
    }

    private void handleRedirectUrl(String redirectUrl) {
        final Map<String, String> oAuthResult = getOAuthResult(redirectUrl);

        // The Call is only created here. It is executed when the Observable is subscribed, inside
        // fetchUsers.
        final Call call = HttpClientManager.getInstance().call(buildUserInfoRequest(oAuthResult));

        // Observable.create adds no scheduler of its own, so the thread that runs call.execute()
        // depends on what LoadingTransformer applies.
        Observable.create((ObservableOnSubscribe<MailRuUser>) emitter ->
                        fetchUsers(call, emitter))
                .compose(new LoadingTransformer(mContext).createTransformer(true))
                .subscribe(new Observer<MailRuUser>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(MailRuUser user) {
                        // The uid, nickname and avatar come from the API user, while the token
                        // comes from the OAuth fragment.
                        notifySuccess(ThirdLoginResult.create(user.getUid(), oAuthResult.get(ACCESS_TOKEN_KEY), user.getNickname(), "", user.getAvatar(), ""));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Exceptions thrown inside fetchUsers, such as an IOException from execute
                        // or body.string, arrive here through RxJava create, along with the
                        // explicit onError calls.
                        notifyFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    private void fetchUsers(@NonNull Call call, @NonNull ObservableEmitter<MailRuUser> emitter) throws Exception {
        // execute() blocks until the response arrives. Only the body is examined, not the HTTP
        // status.
        Response execute = call.execute();
        ResponseBody body = execute.body();
        if (body != null) {
            // The body is read in full and must be a JSON array of user objects. An empty array or
            // a null parse result fails below.
            List<MailRuUser> users = JsonUtil.fromJson(body.string(), new TypeToken<List<MailRuUser>>() {
            }.getType());
            if (users != null && !users.isEmpty()) {
                // 只取第一项
                emitter.onNext(users.get(0));
                emitter.onComplete();
                return;
            } else {
                emitter.onError(new IOException("json to object result not correct"));
                return;
            }
        }
        // Reached only when the response has no body.
        emitter.onError(new IOException("response body is null"));
    }

    @NonNull
    private Request buildUserInfoRequest(@NonNull Map<String, String> oAuthResult) {
        // session_key and sig both use the same access token. Values are appended as taken from
        // the fragment, without further encoding.
        return new Request.Builder().get()
                .url(API_URL
                        + "?method=users.getInfo"
                        + "&app_id=" + clientId
                        + "&session_key=" + oAuthResult.get("access_token")
                        + "&sig=" + buildSignature(oAuthResult.get(ACCESS_TOKEN_KEY), oAuthResult.get(UID_KEY))
                        + "&secure=0"
                        + "&format=json")
                .build();
    }

    /**
     * 拼接参数并计算 sig 签名
     *
     * @param sessionKey sessionKey
     * @param uid        uid
     * @return String
     */
    private String buildSignature(String sessionKey, String uid) {
        // The parameters go in alphabetical order of name with no separators, after the uid and
        // before the secret. For example, uid 42, client 7, token k and secret s give
        // '42app_id=7format=jsonmethod=users.getInfosecure=0session_key=ks'. Every value here must
        // match the query in buildUserInfoRequest.
        String sourceStr = uid
                + "app_id=" + clientId
                + "format=json"
                + "method=users.getInfo"
                + "secure=0"
                + "session_key=" + sessionKey
                + secretKey;
        // The signature is the MD5 hex of that string.
        return CryptoUtils.md5Hex(sourceStr);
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

    @NonNull
    private Map<String, String> getOAuthResult(String redirectUrl) {
        Map<String, String> attrs = new HashMap<>(16);
        // Parses the fragment after the first '#'. For example,
        // '#access_token=abc&x_mailru_vid=42' yields those two entries. Pairs without a value are
        // skipped, and a fragment with no '#' yields an empty map.
        int startIndex = redirectUrl.indexOf("#");
        if (startIndex != -1) {
            String sub = redirectUrl.substring(startIndex + 1).trim();
            String[] allKeyValue = sub.split("&");
            for (String value : allKeyValue) {
                if (value != null) {
                    String trim = value.trim();
                    String[] entityString = trim.split("=");
                    if (entityString.length >= 2) {
                        attrs.put(entityString[0], entityString[1]);
                    }
                }
            }
        }
        // Only the key names are logged, so the token value stays out of the log.
        LogUtil.logDebug(LOG_TAG + "getOAuthResult = " + attrs.keySet().toString());
        return attrs;
    }

}
