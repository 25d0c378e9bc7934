/*
 * Builds and sends the SDK's HTTP requests. Each public method packs its arguments into a string
 * map, passes that map through addCommonParams, and hands it to the matching CoreApiService call
 * from the ApiHttpClient singleton. addCommonParams writes an offset-adjusted timestamp and an
 * appId into the map, then adds a signature that signParams computes over every value sorted by
 * key plus a secret, so all request fields must already be in the map when that call runs. Most
 * methods then compose a LoadingTransformer and subscribe the caller's observer; a few set io and
 * main-thread schedulers themselves, return the Observable unsubscribed, or block until the result
 * arrives.
 */
package com.wellevia.global.core.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wellevia.gateway.core.GWSdkPlatform;
import com.wellevia.global.base.net.bean.StandardBaseResult;
import com.wellevia.global.base.net.observer.DataObserver;
import com.wellevia.global.base.net.observer.TaggedObserver;
import com.wellevia.global.base.net.transform.LoadingTransformer;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.GlobalSDKPlatform.ILoginType;
import com.wellevia.global.core.bean.ActivateCodeKg;
import com.wellevia.global.core.bean.ActivateCodeResultBean;
import com.wellevia.global.core.bean.ActivityListBean;
import com.wellevia.global.core.bean.AdvertisementVideoBean;
import com.wellevia.global.core.bean.AnnounceList;
import com.wellevia.global.core.bean.BindUserConfig;
import com.wellevia.global.core.bean.BindUserGameRole;
import com.wellevia.global.core.bean.BindUserUID;
import com.wellevia.global.core.bean.ConfirmOrderBean;
import com.wellevia.global.core.bean.CountryCodeBean;
import com.wellevia.global.core.bean.CreateOrderBean;
import com.wellevia.global.core.bean.DeviceList;
import com.wellevia.global.core.bean.EmailBean;
import com.wellevia.global.core.bean.EventLogGetBean;
import com.wellevia.global.core.bean.GetConfigBean;
import com.wellevia.global.core.bean.GuestCodeExist;
import com.wellevia.global.core.bean.InheritCode;
import com.wellevia.global.core.bean.IpLocationResult;
import com.wellevia.global.core.bean.KgBean;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.PlatFormBean;
import com.wellevia.global.core.bean.PrivacyLinkResultBean;
import com.wellevia.global.core.bean.PrivacyStateBean;
import com.wellevia.global.core.bean.PushStateResultBean;
import com.wellevia.global.core.bean.PwdCheckResultBean;
import com.wellevia.global.core.bean.QualifiedUserAwsToken;
import com.wellevia.global.core.bean.RecaptchaBean;
import com.wellevia.global.core.bean.RoleBean;
import com.wellevia.global.core.bean.RoleLoginIntervalBean;
import com.wellevia.global.core.bean.ShareCode;
import com.wellevia.global.core.bean.ShareCodeExit;
import com.wellevia.global.core.bean.ThirdInfo;
import com.wellevia.global.core.bean.TokenList;
import com.wellevia.global.core.bean.TokenResults;
import com.wellevia.global.core.bean.TranslateBean;
import com.wellevia.global.core.bean.TranslationBean;
import com.wellevia.global.core.bean.UnbindConfigBean;
import com.wellevia.global.core.bean.UserPrivacyResultBean;
import com.wellevia.global.core.bean.XAccessTokenBean;
import com.wellevia.global.core.bean.apj.ApjProxyResultBean;
import com.wellevia.global.core.bean.apj.ApjRegisterResultBean;
import com.wellevia.global.core.bean.apj.ApjTokenResultBean;
import com.wellevia.global.core.bean.user_privacy.AgeAuthenticityResult;
import com.wellevia.global.core.bean.user_privacy.AgeAuthenticityUrlResult;
import com.wellevia.global.core.bean.user_privacy.KidAgeAppeal;
import com.wellevia.global.core.bean.user_privacy.KidUpdateAge;
import com.wellevia.global.core.bean.user_privacy.UserAgeAuthenticityStatus;
import com.wellevia.global.core.bean.user_privacy.UserPrivacyMap;
import com.wellevia.global.core.bean.usercenter.UserCenterFuncInfosResult;
import com.wellevia.global.core.bean.usercenter.UserCenterWalletResult;
import com.wellevia.global.core.internal.payment.flow.PayOrchestrator;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.login.PlaystationPlatform;
import com.wellevia.global.core.utils.LanguageUtil;
import com.wellevia.global.login.ThirdAccountConfigBean;
import com.wellevia.global.login.ThirdLoginManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 网络请求
 */
public class ApiServiceManager2 {

    /**
     * Base initial capacity for the parameter maps; methods pass it, twice it or four times it
     * purely as a sizing hint. With HashMap's 0.75 load factor, a capacity of 16 resizes after 12
     * entries and 32 after 24. The order requests hold 12 own fields plus timestamp, appId and
     * sign, so 15 entries fit in 32 without a rehash; a smaller hint still works and only costs a
     * resize.
     */
    private static final int DEFAULT_CAPACITY = 8;

    /**
     * Log prefix that translateText puts in front of its debug line so those entries can be told
     * apart from other tags.
     */
    public static final String TAG = "---ApiServiceManager---";

    // 获取路由配置
    public static void getConfig(Context context, boolean showLoading, DataObserver<GetConfigBean> getConfigGameObserver) {
        // Sends no fields of its own, so the server receives only timestamp, appId and sign, and
        // the parsed GetConfigBean goes to the observer. showLoading is passed straight to
        // createTransformer. postConfig builds the same payload and differs only in calling
        // getConfigV2 instead of getConfigV2Fast.
        ApiHttpClient.getInstance()
                .createService(CoreApiService.class)
                .getConfigV2Fast(ApiServiceManager2.addCommonParams(context, new HashMap<>(DEFAULT_CAPACITY)))
                .compose(new LoadingTransformer(context).createTransformer(showLoading))
                .subscribe(getConfigGameObserver);
    }

    /**
     * Twin of getConfig that sends the same common-fields-only map to getConfigV2 rather than
     * getConfigV2Fast, with the same showLoading handling and the same GetConfigBean result type.
     */
    public static void postConfig(Context context, boolean showLoading, DataObserver<GetConfigBean> getConfigGameObserver) {
        ApiHttpClient.getInstance()
                .createService(CoreApiService.class)
                .getConfigV2(ApiServiceManager2.addCommonParams(context, new HashMap<>(DEFAULT_CAPACITY)))
                .compose(new LoadingTransformer(context).createTransformer(showLoading))
                .subscribe(getConfigGameObserver);
    }

    // 注销游客账户
    public static void deleteLoginDevice(Context context, String token, String deviceId, String uid, DataObserver<Object> verifyTokenGameObserver) {
        // The deviceId argument is sent under the ndid key next to token and uid, and all three go
        // to deleteDevice. orEmpty turns a null argument into an empty string, so each key is
        // still present in the map and its value still takes part in the signature.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        Map<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("token", orEmpty(token));
        params.put("ndid", orEmpty(deviceId));
        params.put("uid", orEmpty(uid));
        coreApiService.deleteDevice(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(verifyTokenGameObserver);
    }

    // 邮箱验证码登录
    public static void loginByEmail(Context context, String email, String captcha, DataObserver<LoginBean> registerByEmailGameObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        // The email is encrypted before it enters the map. With a bind config, its app key is
        // first decrypted with the default key and the first 16 characters of the result become
        // the AES key, so that decrypted key must be at least 16 characters long or substring
        // throws StringIndexOutOfBoundsException. Without a bind config the default-key encryption
        // is applied instead.
        if (SdkSessionManager.getInstance().getBindConfig() != null) {
            String key = CryptoUtils.decryptWithDefaultKey(SdkSessionManager.getInstance().getBindConfig().getAppKey());
            params.put("email", CryptoUtils.encryptAes(orEmpty(email), key.substring(0, 16)));
        } else {
            params.put("email", CryptoUtils.encryptWithDefaultKey(orEmpty(email)));
        }
        // The captcha is sent as typed; only the email goes through encryption.
        params.put("captcha", orEmpty(captcha));
        // The signature that addCommonParams computes covers the encrypted email text, because the
        // map already holds the ciphertext when signing happens.
        coreApiService.loginWithEmailCaptcha(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(registerByEmailGameObserver);
    }

    // 获取用户隐私数据
    public static void getPrivacyState(Context context, DataObserver<PrivacyStateBean> getPrivacyStateGameObserver) {
        // Sends only the common fields and passes false to createTransformer, so this lookup runs
        // without requesting the loading display that most login calls ask for.
        ApiHttpClient.getInstance().createService(CoreApiService.class)
                .getDevicePrivacyState(addCommonParams(context, new HashMap<>(DEFAULT_CAPACITY)))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(getPrivacyStateGameObserver);
    }

    // 获取设备列表
    public static void getLoginDevices(Context context, String uid, String token, DataObserver<DeviceList> getDeviceListGameObserver) {
        // uid and token authorize the listing that listDevices returns as a DeviceList.
        // getDeviceListByUid sends the same two fields and the same result type, but to
        // listShareCodeDevices.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        Map<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        coreApiService.listDevices(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(getDeviceListGameObserver);
    }

    // APJ忘记密码
    public static void apjForgetPassword(Context context, String body, DataObserver<ApjProxyResultBean<Object>> forgetPwdGameObserver) {
        // Delegates to requestApjRegister with a fixed proxy path and a null token. The token
        // check there therefore leaves apjAccessToken out entirely, and body is forwarded
        // unchanged as apjHttpBody.
        requestApjRegister(context, "/api/user/v1/passport_forget_password", body, null, forgetPwdGameObserver);
    }

    // 获取KG绑定账号配置
    public static void getUnbindConfig(Context context, DataObserver<UnbindConfigBean> getUnbindConfigGameObserver) {
        // No request fields of its own; the UnbindConfigBean result reaches the observer through a
        // transformer created with false.
        ApiHttpClient.getInstance().createService(CoreApiService.class)
                .getKgUnbindConfig(addCommonParams(context, new HashMap<>(DEFAULT_CAPACITY)))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(getUnbindConfigGameObserver);
    }

    // APJ注册
    public static void apjRegister(Context context, String body, DataObserver<ApjProxyResultBean<ApjRegisterResultBean>> registerGameObserver) {
        // Goes through apjRegisterOrLogin rather than requestApjRegister because the response is
        // typed as ApjRegisterResultBean and must come from the proxyApjRegister endpoint. No
        // access token is passed, so none is sent.
        apjRegisterOrLogin(context, "/api/user/v1/passport_register", body, null, registerGameObserver);
    }

    // APJ验证码
    public static void sendVerifyCode(Context context, String apjHttpBody, DataObserver<ApjProxyResultBean<Object>> verifyCodeGameObserver) {
        // Untyped result through requestApjRegister; the body string is sent unchanged, with no
        // apjAccessToken because the token argument is null.
        requestApjRegister(context, "/api/user/v1/passport_verify_code", apjHttpBody, null, verifyCodeGameObserver);
    }

    // 手机短信登录
    public static void loginByPhoneSms(Context context, String phoneNumber, String countryCode, String smsCode, DataObserver<LoginBean> smsLoginGameObserver) {
        // Phone number, country code and SMS code are sent as given, without the encryption the
        // email logins apply. Each null becomes an empty string, so the three keys are always
        // present.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("phoneNumber", orEmpty(phoneNumber));
        params.put("countryCode", orEmpty(countryCode));
        params.put("smsCode", orEmpty(smsCode));
        coreApiService.loginWithPhone(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(smsLoginGameObserver);
    }

    // 手机密码登录
    public static void loginByPhonePassword(Context context, String phoneNumber, String countryCode, String password,
                                            DataObserver<LoginBean> passwordLoginGameObserver) {
        // Same three-field shape as loginByPhoneSms, except that password takes the place of
        // smsCode and the call goes to loginPhonePassword; the password is put in the map as
        // given.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("phoneNumber", orEmpty(phoneNumber));
        params.put("countryCode", orEmpty(countryCode));
        params.put("password", orEmpty(password));
        coreApiService.loginPhonePassword(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(passwordLoginGameObserver);
    }

    // APJ重设密码
    public static void apjResetPassword(Context context, String body, String apjToken, DataObserver<ApjProxyResultBean<Object>> resetPwdGameObserver) {
        // apjToken is handed to requestApjRegister, which adds it as apjAccessToken only when it
        // is non-empty. A null or empty token therefore produces a request with no access-token
        // key rather than one with an empty value.
        requestApjRegister(context, "/api/user/v1/passport_reset_password", body, apjToken, resetPwdGameObserver);
    }

    // APJ获取验证码Token
    public static void sendVerifyCodeByToken(Context context, String body, String apjToken,
                                                 DataObserver<ApjProxyResultBean<Object>> getVerifyCodeWithTokenGameObserver) {
        // Same path as apjResetPassword with a different proxy path; the token passes through the
        // same non-empty check before it is added as apjAccessToken.
        requestApjRegister(context, "/api/user/v1/get_verify_code_with_token", body, apjToken, getVerifyCodeWithTokenGameObserver);
    }

    // 邮箱密码验证码注册
    public static void setPasswordByEmail(Context context, String email, String captcha, String password,
                                       DataObserver<Object> registerByEmailGameObserver) {
        // Unlike loginByEmail, this method puts the email in plain text. Email, captcha and
        // password all go to setEmailPassword, each turned into an empty string when null.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("email", orEmpty(email));
        params.put("captcha", orEmpty(captcha));
        params.put("password", orEmpty(password));
        coreApiService.setEmailPassword(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(registerByEmailGameObserver);
    }

    // 聊天翻译
    public static void translate(Context context, String toLocal, String originText, String uid, DataObserver<TranslationBean> translateGameObserver) {
        // textFrom, langTo and translationType are put without orEmpty, so any of them may be null
        // in the map. signParams appends a null value as an empty string, which means a null here
        // contributes nothing to the signed text.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("textFrom", originText);
        params.put("langTo", toLocal);
        params.put("translationType", SdkSessionManager.getInstance().getTranslationType());
        // userId is added only for a non-empty uid. When it is missing, the key is absent from
        // both the request and the signature rather than being sent empty.
        if (!TextUtils.isEmpty(uid)) {
            params.put("userId", uid);
        }
        coreApiService.translateProxy(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(translateGameObserver);
    }

    // 获取推送设置
    public static void getPushState(Context context, DataObserver<PushStateResultBean> getPushStateGameObserver) {
        // Uses a map with HashMap's default capacity of 16 instead of DEFAULT_CAPACITY; only the
        // common fields are sent and the transformer is created with false.
        ApiHttpClient.getInstance().createService(CoreApiService.class)
                .getPushState(addCommonParams(context, new HashMap<>()))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(getPushStateGameObserver);
    }

    // 下单
    public static void createXsollaOrder(Context context, String uid, String gameOrderId, String gameRoleId, String gameServerId,
                                          String paySuccessUrl, String price, String currency, String productId, String productName,
                                          String token, String gameExtraInfo, DataObserver<CreateOrderBean> orderGameObserver) {
        // Builds the order payload shared by every create-order method here: device info, user and
        // game identifiers, the success URL, price fields, product fields, token and the game's
        // extra info. This variant sends it to its own create-order service call.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 4);
        // The context is cast to Activity for PayOrchestrator.getDeviceInfo, so this method and
        // the other order and receipt methods require an Activity. An application context throws
        // ClassCastException before any request is built. The device info is serialized with
        // toJson into one string field.
        params.put("deviceInfo", orEmpty(PayOrchestrator.getDeviceInfo((Activity) context).toJson()));
        params.put("uid", orEmpty(uid));
        params.put("gameOrderId", orEmpty(gameOrderId));
        params.put("gameRoleId", orEmpty(gameRoleId));
        params.put("gameServerId", orEmpty(gameServerId));

        params.put("gamePaySuccessUrl", orEmpty(paySuccessUrl));
        params.put("orderAmount", orEmpty(price));
        params.put("orderCurrency", orEmpty(currency));
        params.put("productId", orEmpty(productId));
        params.put("productName", orEmpty(productName));
        // Quantity is fixed at "1"; the price travels as the caller's string in orderAmount, and
        // this payload has no way to ask for more than one unit.
        params.put("productQuantity", "1");

        params.put("token", orEmpty(token));
        params.put("gameExtraInfo", orEmpty(gameExtraInfo));
        // The loading transformer is always created with true for order creation, and the
        // CreateOrderBean result goes to the caller's observer.
        coreApiService.createXsollaOrder(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(orderGameObserver);
    }

    // 获取继承码
    public static void getInheritCode(Context context, String uid, String token, String inheritCode, DataObserver<InheritCode> codeGameObserver) {
        // Calls createInheritCode with uid, token and the given inheritCode. A null inheritCode is
        // sent as an empty string rather than being left out of the request.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("inheritCode", orEmpty(inheritCode));
        coreApiService.createInheritCode(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(codeGameObserver);
    }

    // 扫码登录
    public static void qrCodeLogin(Context context, String code, String uid, String token, DataObserver<Object> qrCodeGameObserver) {
        // The scanned code goes under loginQrcode and the scanning account's uid goes under
        // userId, not uid. All three values are required keys, and each is empty when null.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("loginQrcode", orEmpty(code));
        params.put("userId", orEmpty(uid));
        params.put("token", orEmpty(token));
        coreApiService.scanLoginQrcode(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(qrCodeGameObserver);
    }

    // Ticket登录或注册
    public static void recoverAccount(Context context, String uid, String token, String ticket, DataObserver<LoginBean> registerByTicketGameObserver) {
        // uid, token and ticket go to recoverUserV2, and the resulting LoginBean is delivered
        // through a transformer created with true.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("ticket", orEmpty(ticket));
        coreApiService.recoverUserV2(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(registerByTicketGameObserver);
    }

    // 获取登录配置
    public static Observable<StandardBaseResult<ThirdAccountConfigBean>> getThirdAccountConfig(Context context, boolean showLoading) {
        // Returns the composed Observable without subscribing, so nothing reaches an observer
        // until the caller subscribes. The timestamp and sign are computed now, at call time, so a
        // subscription the caller delays still sends this moment's timestamp.
        return ApiHttpClient.getInstance()
                .createService(CoreApiService.class)
                .getThirdAccountConfig(ApiServiceManager2.addCommonParams(context, new HashMap<>(DEFAULT_CAPACITY)))
                .compose(new LoadingTransformer(context).createTransformer(showLoading));
    }

    // 获取KG
    public static void getKgInfo(Context context, DataObserver<KgBean> kgGameObserver) {
        // Common fields only; the KgBean result is delivered through a transformer created with
        // false.
        ApiHttpClient.getInstance().createService(CoreApiService.class)
                .getKgConfig(addCommonParams(context, new HashMap<>(DEFAULT_CAPACITY)))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(kgGameObserver);
    }

    // 图形验证码登录
    public static void loginByCaptcha(Context context, String token, String uid, String captchaKey, String captchaCode,
                                      DataObserver<LoginBean> tokenGameObserver) {
        // token and uid are always sent, but captchaKey and captchaCode are added only when
        // non-empty. A call without captcha input therefore sends just token, uid and the common
        // fields, and an empty key is omitted rather than sent as an empty string.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        Map<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("token", orEmpty(token));
        params.put("uid", orEmpty(uid));
        if (!TextUtils.isEmpty(captchaKey)) {
            params.put("captchaKey", captchaKey);
        }
        if (!TextUtils.isEmpty(captchaCode)) {
            params.put("captchaCode", captchaCode);
        }
        coreApiService.createGuestV2(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(tokenGameObserver);
    }

    // APJ登录
    public static void apjLogin(Context context, String body, DataObserver<ApjProxyResultBean<ApjRegisterResultBean>> loginGameObserver) {
        // Typed through apjRegisterOrLogin like apjRegister, with a null token so no
        // apjAccessToken key is added.
        apjRegisterOrLogin(context, "/api/user/v1/passport_login", body, null, loginGameObserver);
    }

    // 上传事件
    public static void uploadEventLog(Context context, String uid, String token, String event, DataObserver<EventLogGetBean> eventLogGameObserver) {
        // Bypasses LoadingTransformer. The request is subscribed on the io scheduler and the
        // observer is called on the Android main thread, with no loading step composed in. The
        // event text is sent under eventsLogged.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("eventsLogged", orEmpty(event));
        coreApiService.getEventLog(addCommonParams(context, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eventLogGameObserver);
    }

    // 下单
    public static void createTapTapOrder(Context context, String uid, String gameOrderId, String gameRoleId, String gameServerId,
                                        String paySuccessUrl, String price, String currency, String productId, String productName,
                                        String token, String gameExtraInfo, DataObserver<CreateOrderBean> orderGameObserver) {
        // Same fields as createPayOrderPlay, sent to a different order call, but the map is sized
        // at 16. Its 15 entries pass that size's resize threshold of 12, which costs one rehash
        // and changes nothing in the request.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("deviceInfo", orEmpty(PayOrchestrator.getDeviceInfo((Activity) context).toJson()));
        params.put("uid", orEmpty(uid));
        params.put("gameOrderId", orEmpty(gameOrderId));
        params.put("gameRoleId", orEmpty(gameRoleId));
        params.put("gameServerId", orEmpty(gameServerId));

        params.put("gamePaySuccessUrl", orEmpty(paySuccessUrl));
        params.put("orderAmount", orEmpty(price));
        params.put("orderCurrency", orEmpty(currency));
        params.put("productId", orEmpty(productId));
        params.put("productName", orEmpty(productName));
        params.put("productQuantity", "1");

        params.put("token", orEmpty(token));
        params.put("gameExtraInfo", orEmpty(gameExtraInfo));
        coreApiService.createTaptapOrder(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(orderGameObserver);
    }

    // 手机号验证码注册
    public static void setPasswordByPhone(Context context, String phoneNumber, String countryCode, String smsCode, String password,
                                       DataObserver<Object> registerByPhoneGameObserver) {
        // Phone number, country code, SMS code and password all go in plain to setPhonePassword;
        // null values become empty strings so the four keys are always present.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("phoneNumber", orEmpty(phoneNumber));
        params.put("countryCode", orEmpty(countryCode));
        params.put("smsCode", orEmpty(smsCode));
        params.put("password", orEmpty(password));
        coreApiService.setPhonePassword(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(registerByPhoneGameObserver);
    }

    // 发送手机验证码请求
    public static void sendPhoneCaptcha(Context context, String phoneNumber, String countryCode, String captchaKey, String captchaCode,
                                        DataObserver<Object> sendCaptchaGameObserver) {
        // phoneNumber and countryCode are always present. The captcha pair is optional and added
        // only when non-empty, following the same pattern as loginByCaptcha, so a first request
        // can go out without any captcha keys.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("phoneNumber", orEmpty(phoneNumber));
        params.put("countryCode", orEmpty(countryCode));
        if (!TextUtils.isEmpty(captchaKey)) {
            params.put("captchaKey", captchaKey);
        }
        if (!TextUtils.isEmpty(captchaCode)) {
            params.put("captchaCode", captchaCode);
        }
        coreApiService.getSmsCaptcha(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(sendCaptchaGameObserver);
    }

    // 获取APJToken
    public static void getApjToken(Context context, String token, String uid, DataObserver<ApjTokenResultBean> getApjTokenGameObserver) {
        // Sends token and uid to getApjAccessToken. The ApjTokenResultBean reaches the observer
        // through a transformer created with true.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("token", orEmpty(token));
        params.put("uid", orEmpty(uid));
        coreApiService.getApjAccessToken(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(getApjTokenGameObserver);
    }

    // APJ重设邮箱
    public static void resetEmail(Context context, String body, String apjToken, DataObserver<ApjProxyResultBean<ApjRegisterResultBean>> resetEmailGameObserver) {
        // Goes through apjRegisterOrLogin, so the response is parsed as ApjRegisterResultBean.
        // apjToken is forwarded and becomes apjAccessToken only when non-empty.
        apjRegisterOrLogin(context, "/api/user/v1/reset_email", body, apjToken, resetEmailGameObserver);
    }

    // APJ校验验证码
    public static void verifyNewDeviceLogin(Context context, String body, String apjToken,
                                            DataObserver<ApjProxyResultBean<ApjRegisterResultBean>> confirmVerifyCodeGameObserver) {
        // Same routing as apjResetEmail with the confirm path; both body and token are passed
        // through without changes.
        apjRegisterOrLogin(context, "/api/user/v1/confirm_verify_code", body, apjToken, confirmVerifyCodeGameObserver);
    }

    // 提交用户隐私数据
    public static void submitAgreement(Context context, int agree, DataObserver<Object> submitAgreementGameObserver) {
        // agree is converted with String.valueOf, so 1 becomes "1" and 0 becomes "0". No range
        // check is made here, so any int value is sent.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        Map<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("agree", String.valueOf(agree));
        coreApiService.readDevicePrivacy(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(submitAgreementGameObserver);
    }

    // 继承码登录或注册
    public static void loginByInheritCode(Context context, String uid, String code, DataObserver<LoginBean> registerByInheritCodeGameObserver) {
        // The code argument is sent under the inheritCode key alongside uid; no token is included
        // in this request.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("uid", orEmpty(uid));
        params.put("inheritCode", orEmpty(code));
        coreApiService.loginWithInheritCode(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(registerByInheritCodeGameObserver);
    }

    // 绑定手机号
    public static void bindPhone(Context context, String uid, String token, String phoneNumber, String countryCode, String smsCode,
                                 DataObserver<LoginBean> loginByPhoneGameObserver) {
        // Binds a phone to the session named by uid and token; phone number, country code and SMS
        // code are sent in plain, with null values turned into empty strings.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("phoneNumber", orEmpty(phoneNumber));
        params.put("countryCode", orEmpty(countryCode));
        params.put("smsCode", orEmpty(smsCode));
        coreApiService.bindPhoneUser(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(loginByPhoneGameObserver);
    }

    // 游客验证码注销
    public static void deleteAccount(Context context, String uid, String token, String ndid, DataObserver<Object> verifyNdidGameObserver) {
        // uid, token and ndid go to deleteUser, each made empty when null, and the transformer is
        // created with true.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("ndid", orEmpty(ndid));
        coreApiService.deleteUser(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(verifyNdidGameObserver);
    }

    // 查询用户串码状态
    public static void getShareCodeExit(Context context, String uid, String token, DataObserver<ShareCodeExit> shareCodeExitGameObserver) {
        // Callback form of getShareCodeExitObservable. It uses the same endpoint and fields, but
        // this one composes a transformer created with false and subscribes the given observer
        // itself.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        coreApiService.checkShareCodeExist(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(shareCodeExitGameObserver);
    }

    // 验证码KEY登录
    public static void loginByCaptchaKey(Context context, String captchaKey, String captchaCode,
                                         DataObserver<LoginBean> captchaKeyGameObserver, boolean showLoading) {
        // Sends no uid or token. With both captcha arguments empty, the request carries only
        // timestamp, appId and sign. showLoading is the last parameter here, after the observer,
        // and is passed straight to createTransformer.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        Map<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        if (!TextUtils.isEmpty(captchaKey)) {
            params.put("captchaKey", captchaKey);
        }
        if (!TextUtils.isEmpty(captchaCode)) {
            params.put("captchaCode", captchaCode);
        }
        coreApiService.loginGuestV2(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(showLoading))
                .subscribe(captchaKeyGameObserver);
    }

    // 下单
    public static void createSamsungOrder(Context context, String uid, String gameOrderId, String gameRoleId, String gameServerId,
                                        String paySuccessUrl, String price, String currency, String productId, String productName,
                                        String token, String gameExtraInfo, DataObserver<CreateOrderBean> orderGameObserver) {
        // Same order payload and 32-slot map as createPayOrderPlay, sent to a different
        // create-order call; a field added to one variant has to be added to each of them by hand
        // to keep the payloads aligned.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 4);
        params.put("deviceInfo", orEmpty(PayOrchestrator.getDeviceInfo((Activity) context).toJson()));
        params.put("uid", orEmpty(uid));
        params.put("gameOrderId", orEmpty(gameOrderId));
        params.put("gameRoleId", orEmpty(gameRoleId));
        params.put("gameServerId", orEmpty(gameServerId));

        params.put("gamePaySuccessUrl", orEmpty(paySuccessUrl));
        params.put("orderAmount", orEmpty(price));
        params.put("orderCurrency", orEmpty(currency));
        params.put("productId", orEmpty(productId));
        params.put("productName", orEmpty(productName));
        params.put("productQuantity", "1");

        params.put("token", orEmpty(token));
        params.put("gameExtraInfo", orEmpty(gameExtraInfo));
        coreApiService.createSamsungOrder(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(orderGameObserver);
    }

    // 邮箱账号密码登录
    public static void loginByEmailPassword(Context context, String email, String password, DataObserver<LoginBean> passwordLoginGameObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);

        // Email encryption follows the same rule as loginByEmail: a bind config's decrypted app
        // key, cut to 16 characters, is used as the AES key, and without one the default-key
        // encryption applies. The password is then put in plain.
        if (SdkSessionManager.getInstance().getBindConfig() != null) {
            String key = CryptoUtils.decryptWithDefaultKey(SdkSessionManager.getInstance().getBindConfig().getAppKey());
            params.put("email", CryptoUtils.encryptAes(orEmpty(email), key.substring(0, 16)));
        } else {
            params.put("email", CryptoUtils.encryptWithDefaultKey(orEmpty(email)));
        }

        params.put("password", orEmpty(password));
        coreApiService.loginEmailPassword(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(passwordLoginGameObserver);
    }

    // 获取角色登录间隔
    public static void getRoleLoginInterval(Context context, DataObserver<RoleLoginIntervalBean> dataObserver) {
        // Skips the loading transformer. The request runs on the io scheduler and the
        // RoleLoginIntervalBean is delivered on the main thread.
        ApiHttpClient.getInstance().createService(CoreApiService.class)
                .getRoleLoginInterval(addCommonParams(context, new HashMap<>(DEFAULT_CAPACITY)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataObserver);
    }

    // 下单
    public static void createHuaweiOrder(Context context, String uid, String gameOrderId, String gameRoleId, String gameServerId,
                                            String paySuccessUrl, String price, String currency, String productId, String productName,
                                            String token, String gameExtraInfo, DataObserver<CreateOrderBean> orderGameObserver) {
        // Another copy of the shared order payload, sent to its own create-order call with the
        // loading flag set to true.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 4);
        params.put("deviceInfo", orEmpty(PayOrchestrator.getDeviceInfo((Activity) context).toJson()));
        params.put("uid", orEmpty(uid));
        params.put("gameOrderId", orEmpty(gameOrderId));
        params.put("gameRoleId", orEmpty(gameRoleId));
        params.put("gameServerId", orEmpty(gameServerId));

        params.put("gamePaySuccessUrl", orEmpty(paySuccessUrl));
        params.put("orderAmount", orEmpty(price));
        params.put("orderCurrency", orEmpty(currency));
        params.put("productId", orEmpty(productId));
        params.put("productName", orEmpty(productName));
        params.put("productQuantity", "1");

        params.put("token", orEmpty(token));
        params.put("gameExtraInfo", orEmpty(gameExtraInfo));
        coreApiService.createHuaweiOrder(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(orderGameObserver);
    }

    // 获取手机区号列表
    public static void getCountryCodes(Context context, DataObserver<CountryCodeBean> countryCodeGameObserver) {
        // Common fields only, but unlike most read-only lookups here the transformer is created
        // with true.
        ApiHttpClient.getInstance().createService(CoreApiService.class)
                .listCountryCodes(addCommonParams(context, new HashMap<>(DEFAULT_CAPACITY)))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(countryCodeGameObserver);
    }

    // 检测游客账号是否存在
    public static void checkGuestCodeExist(Context context, String uid, String token, DataObserver<GuestCodeExist> checkGameObserver) {
        // Callback twin of getGuestCodeExist: the same uid and token go to checkGuestExistForNdid,
        // composed with a transformer created with false.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        coreApiService.checkGuestExistForNdid(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(checkGameObserver);
    }

    // 请求APJ接口总方法
    private static void requestApjRegister(Context context, String path, String body, String token,
                                           DataObserver<ApjProxyResultBean<Object>> resultGameObserver) {
        // Shared by the APJ calls whose result is untyped, ApjProxyResultBean<Object>. The target
        // path and raw body are packed as apjHttpPath and apjHttpBody, so the whole request goes
        // through proxyApjJapanObject and is signed like any other call.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        LogUtil.logDebug("requestApjRegister apjHttpPath:" + path);
        LogUtil.logDebug("requestApjRegister apjHttpBody:" + body);
        params.put("apjHttpPath", orEmpty(path));
        params.put("apjHttpBody", orEmpty(body));
        // apjAccessToken is added only for a non-empty token. Null and "" both leave the key out
        // instead of sending an empty value.
        if (!TextUtils.isEmpty(token)) {
            params.put("apjAccessToken", token);
        }
        coreApiService.proxyApjJapanObject(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(resultGameObserver);
    }

    // 下单
    public static void createRuStoreOrder(Context context, String uid, String gameOrderId, String gameRoleId, String gameServerId,
                                           String paySuccessUrl, String price, String currency, String productId, String productName, String token,
                                           String gameExtraInfo, DataObserver<CreateOrderBean> orderGameObserver) {
        // Shared order payload again, with a capacity of 32 and a loading transformer created with
        // true, sent to this variant's create-order call.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 4);
        params.put("deviceInfo", orEmpty(PayOrchestrator.getDeviceInfo((Activity) context).toJson()));
        params.put("uid", orEmpty(uid));
        params.put("gameOrderId", orEmpty(gameOrderId));
        params.put("gameRoleId", orEmpty(gameRoleId));
        params.put("gameServerId", orEmpty(gameServerId));

        params.put("gamePaySuccessUrl", orEmpty(paySuccessUrl));
        params.put("orderAmount", orEmpty(price));
        params.put("orderCurrency", orEmpty(currency));
        params.put("productId", orEmpty(productId));
        params.put("productName", orEmpty(productName));
        params.put("productQuantity", "1");

        params.put("token", orEmpty(token));
        params.put("gameExtraInfo", orEmpty(gameExtraInfo));
        coreApiService.createRustoreOrder(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(orderGameObserver);
    }

    // 第三方账号登录或注册
    public static void loginByThirdInfo(Context context, int thirdType, ThirdInfo thirdInfo, DataObserver<LoginBean> loginByThirdInfoGameObserver) {
        // The common third-party fields are always sent, with null values as empty strings.
        // thirdInfo itself must not be null, because every getter below is called on it. thirdCode
        // is added only when it is non-empty.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("thirdType", String.valueOf(thirdType));
        params.put("thirdId", orEmpty(thirdInfo.getThirdId()));
        params.put("thirdAuthToken", orEmpty(thirdInfo.getThirdAuthToken()));
        params.put("thirdUsername", orEmpty(thirdInfo.getThirdUsername()));
        params.put("thirdEmail", orEmpty(thirdInfo.getThirdEmail()));
        params.put("thirdAvatar", orEmpty(thirdInfo.getThirdAvatar()));
        if (!TextUtils.isEmpty(thirdInfo.getThirdCode()))
            params.put("thirdCode", orEmpty(thirdInfo.getThirdCode()));
        // Extra fields depend on the numeric thirdType: 5 adds googleId, 11 adds
        // appleIdentityToken, 3 adds twitterTokenSecret, 4 adds lineIdToken, and 23 adds three
        // values from the extra map. Any other type sends just the common fields. The checks are
        // separate ifs on one value, so at most one of them matches.
        if (thirdType == ILoginType.GOOGLEPLAY) {
            params.put("googleId", orEmpty(thirdInfo.getGoogleId()));
        }
        if (thirdType == ILoginType.APPLE) {
            params.put("appleIdentityToken", orEmpty(thirdInfo.getAppleIdToken()));
        }
        if (thirdType == ILoginType.TWITTER) {
            params.put("twitterTokenSecret", orEmpty(thirdInfo.getTwitterSecret()));
        }
        if (thirdType == ILoginType.LINE) {
            params.put("lineIdToken", orEmpty(thirdInfo.getLineIdToken()));
        }
        if (thirdType == ILoginType.PLAYSTATION) {
            // For type 23, getExtra() must return a non-null map. Each of the three entries must
            // be a String or absent: a non-String value throws ClassCastException on the cast, and
            // a missing entry becomes an empty string through orEmpty.
            params.put("playStationEnvIssId", orEmpty((String) thirdInfo.getExtra().get("playStationEnvIssId")));
            params.put("playStationCode", orEmpty((String) thirdInfo.getExtra().get("playStationCode")));
            params.put("playStationLoginOpId", orEmpty((String) thirdInfo.getExtra().get("playStationLoginOpId")));
        }
        coreApiService.loginWithThird(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(loginByThirdInfoGameObserver);
    }

    // 下单
    public static void createHonorOrder(Context context, String uid, String gameOrderId, String gameRoleId, String gameServerId,
                                             String paySuccessUrl, String price, String currency, String productId, String productName,
                                             String token, String gameExtraInfo, DataObserver<CreateOrderBean> orderGameObserver) {
        // Shared order payload sent to this variant's create-order call; the map and loading
        // handling match createPayOrderPlay.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 4);
        params.put("deviceInfo", orEmpty(PayOrchestrator.getDeviceInfo((Activity) context).toJson()));
        params.put("uid", orEmpty(uid));
        params.put("gameOrderId", orEmpty(gameOrderId));
        params.put("gameRoleId", orEmpty(gameRoleId));
        params.put("gameServerId", orEmpty(gameServerId));

        params.put("gamePaySuccessUrl", orEmpty(paySuccessUrl));
        params.put("orderAmount", orEmpty(price));
        params.put("orderCurrency", orEmpty(currency));
        params.put("productId", orEmpty(productId));
        params.put("productName", orEmpty(productName));
        params.put("productQuantity", "1");

        params.put("token", orEmpty(token));
        params.put("gameExtraInfo", orEmpty(gameExtraInfo));
        coreApiService.createHonorOrder(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(orderGameObserver);
    }

    // 获取当前用户的设备列表信息
    public static void getShareCodeDevices(Context context, String uid, String token, DataObserver<DeviceList> getDeviceListGameObserver) {
        // Same uid and token as getDeviceList and the same DeviceList result, but sent to
        // listShareCodeDevices.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        coreApiService.listShareCodeDevices(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(getDeviceListGameObserver);
    }

    // Ticket注销游客账户
    public static void deleteAccountNow(Context context, String uid, String token, String ticket, DataObserver<Object> verifyTicketGameObserver) {
        // uid, token and ticket go to deleteUserWithoutRecovery; the ticket is required as a key
        // and is empty when null.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("ticket", orEmpty(ticket));
        coreApiService.deleteUserWithoutRecovery(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(verifyTicketGameObserver);
    }

    // AG查询年龄认证状态
    public static void getUserAgeAuthenticityStatus(Context context, String uid, String token, String ticket,
                                                DataObserver<UserAgeAuthenticityStatus> getAgeAuthenticityStatusObserver) {
        // Uses a default-capacity map. The ticket is the third value beside uid and token.
        // getAgeAuthenticityStatusObservable sends the same fields to the same endpoint but leaves
        // subscription and threading to the caller.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("ticket", orEmpty(ticket));
        coreApiService.getUserAgeAuthenticityStatus(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(getAgeAuthenticityStatusObserver);
    }

    // 获取Aws权限码
    public static void getAwsToken(Context context, String uid, String token, String branchName, DataObserver<QualifiedUserAwsToken> awsObserver) {
        // The user id is sent under userId, with token and branchName, to
        // getQualifiedUserAwsToken. The result is delivered through a transformer created with
        // false.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("userId", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("branchName", orEmpty(branchName));
        coreApiService.getQualifiedUserAwsToken(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(awsObserver);
    }

    // 下单
    public static void createFlexionOrder(Context context, String uid, String gameOrderId, String gameRoleId, String gameServerId,
                                        String paySuccessUrl, String price, String currency, String productId, String productName,
                                        String token, String gameExtraInfo, DataObserver<CreateOrderBean> orderGameObserver) {
        // Shared order payload sent to this variant's create-order call; like the others, it needs
        // an Activity context for the device-info cast.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 4);
        params.put("deviceInfo", orEmpty(PayOrchestrator.getDeviceInfo((Activity) context).toJson()));
        params.put("uid", orEmpty(uid));
        params.put("gameOrderId", orEmpty(gameOrderId));
        params.put("gameRoleId", orEmpty(gameRoleId));
        params.put("gameServerId", orEmpty(gameServerId));

        params.put("gamePaySuccessUrl", orEmpty(paySuccessUrl));
        params.put("orderAmount", orEmpty(price));
        params.put("orderCurrency", orEmpty(currency));
        params.put("productId", orEmpty(productId));
        params.put("productName", orEmpty(productName));
        params.put("productQuantity", "1");

        params.put("token", orEmpty(token));
        params.put("gameExtraInfo", orEmpty(gameExtraInfo));
        coreApiService.createFlexionOrder(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(orderGameObserver);
    }

    // 获取串码
    public static void getShareCode(Context context, String uid, String token, DataObserver<ShareCode> generateShareCodeGameObserver) {
        // Sends no expiry or device limit. generateLimitedShareCode adds those optional fields and
        // calls generateShareCode instead of getShareCodeText.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        coreApiService.getShareCodeText(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(generateShareCodeGameObserver);
    }

    // 下单
    public static void createGatewayTypeOneOrder(Context context, String uid, String gameOrderId, String gameRoleId, String gameServerId,
                                         String paySuccessUrl, String price, String currency, String productId, String productName,
                                         String token, String gameExtraInfo, DataObserver<CreateOrderBean> orderGameObserver) {
        // Shared order payload sent to this variant's create-order call with the same fixed
        // quantity and 32-slot map.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 4);
        params.put("deviceInfo", orEmpty(PayOrchestrator.getDeviceInfo((Activity) context).toJson()));
        params.put("uid", orEmpty(uid));
        params.put("gameOrderId", orEmpty(gameOrderId));
        params.put("gameRoleId", orEmpty(gameRoleId));
        params.put("gameServerId", orEmpty(gameServerId));

        params.put("gamePaySuccessUrl", orEmpty(paySuccessUrl));
        params.put("orderAmount", orEmpty(price));
        params.put("orderCurrency", orEmpty(currency));
        params.put("productId", orEmpty(productId));
        params.put("productName", orEmpty(productName));
        params.put("productQuantity", "1");

        params.put("token", orEmpty(token));
        params.put("gameExtraInfo", orEmpty(gameExtraInfo));
        coreApiService.createOnestoreOrder(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(orderGameObserver);
    }

    // 失活验证码设备
    public static void deleteShareCodeDevice(Context context, String uid, String token, String disableNdid, DataObserver<Object> disableDeviceGameObserver) {
        // The device to deactivate is sent under disableNdid, while uid and token identify the
        // account; all three are required keys.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("disableNdid", orEmpty(disableNdid));
        coreApiService.disableShareCodeDevice(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(disableDeviceGameObserver);
    }

    // 支付参数上传
    public static void confirmHuaweiOrder(Context context, String orderId, String inAppPurchaseData, String inAppDataSignature, boolean showLoading,
                                          DataObserver<Object> confirmGoogleOrderGameObserver) {
        // Receipt upload: the order id, the purchase data and its signature are passed through as
        // strings together with the serialized device info. showLoading is handed to
        // createTransformer, so the caller decides on the loading step.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 4);
        params.put("deviceInfo", orEmpty(PayOrchestrator.getDeviceInfo((Activity) context).toJson()));
        params.put("orderId", orEmpty(orderId));
        params.put("inAppPurchaseData", orEmpty(inAppPurchaseData));
        params.put("inAppDataSignature", orEmpty(inAppDataSignature));
        coreApiService.submitHuaweiPurchaseData(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(showLoading))
                .subscribe(confirmGoogleOrderGameObserver);
    }

    // 获取绑定账号信息
    public static void getBindUserUid(Activity activity, String uid, String token, DataObserver<BindUserUID> listDataObserver) {
        // Takes an Activity, which serves both as the signing context and as the
        // LoadingTransformer context; uid and token go to listBindUserUids.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        coreApiService.listBindUserUids(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(false))
                .subscribe(listDataObserver);
    }

    // 支付参数上传网关
    public static void confirmHonorOrder(Context context, String orderId, String inAppPurchaseData, String inAppDataSignature, boolean showLoading,
                                                 DataObserver<Object> confirmGoogleOrderGameObserver) {
        // gatewayOrderId is always sent as an empty string and the order id goes under sdkOrderId.
        // The empty value is still one of the sorted values that get signed; it adds nothing to
        // the concatenated text.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("deviceInfo", orEmpty(PayOrchestrator.getDeviceInfo((Activity) context).toJson()));
        params.put("gatewayOrderId", "");
        params.put("sdkOrderId", orEmpty(orderId));
        params.put("inAppPurchaseData", orEmpty(inAppPurchaseData));
        params.put("inAppDataSignature", orEmpty(inAppDataSignature));
        coreApiService.submitHonorPurchaseData(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(showLoading))
                .subscribe(confirmGoogleOrderGameObserver);
    }

    // 根据类型的登录和注册
    public static void loginByType(Context context, String token, String uid, int loginType,
                                   DataObserver<LoginBean> registerByTicketGameObserver, boolean showLoading) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        Map<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("token", orEmpty(token));
        params.put("uid", orEmpty(uid));
        // loginType 18 selects loginShareCodeToken; every other value, including 0, goes to
        // loginWithToken with the same map and the same loading flag. Exactly one request is made
        // either way.
        if (loginType == ILoginType.SHARE_CODE) {
            coreApiService.loginShareCodeToken(addCommonParams(context, params))
                    .compose(new LoadingTransformer(context).createTransformer(showLoading))
                    .subscribe(registerByTicketGameObserver);
        } else {
            coreApiService.loginWithToken(addCommonParams(context, params))
                    .compose(new LoadingTransformer(context).createTransformer(showLoading))
                    .subscribe(registerByTicketGameObserver);
        }
    }

    // 获取TokenList
    public static void getTokenList(Context context, String ndid, DataObserver<TokenList> getTokenListGameObserver) {
        // Looks tokens up by device id alone; the request carries no uid or token, only ndid and
        // the common fields.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("ndid", orEmpty(ndid));
        coreApiService.listUserTokens(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(getTokenListGameObserver);
    }

    // 激活卡密
    public static void activateCode(Context context, String uid, String token, String activeCode, boolean showLoading,
                                    DataObserver<ActivateCodeResultBean> activateCodeGameObserver) {
        // The code is sent under activateCode with uid and token. showLoading lets the caller pick
        // the loading behavior through createTransformer.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("activateCode", orEmpty(activeCode));
        coreApiService.activateCode(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(showLoading))
                .subscribe(activateCodeGameObserver);
    }

    // 下载图片
    public static Observable<ResponseBody> downloadImage(Context context, String url) {
        // Takes a full URL and returns the raw body with a transformer created with true. No
        // common parameters or signature are added. The caller must subscribe, then read and close
        // the ResponseBody.
        return ApiHttpClient.getInstance()
                .createService(CoreApiService.class).getStream(url)
                .compose(new LoadingTransformer(context).createTransformer(true));
    }

    // 获取应用平台列表
    public static void getPlatforms(Context context, DataObserver<PlatFormBean> getPlatformsGameObserver) {
        // Common fields only; the PlatFormBean result goes through a transformer created with
        // false.
        ApiHttpClient.getInstance().createService(CoreApiService.class)
                .getIpPlatform(addCommonParams(context, new HashMap<>(DEFAULT_CAPACITY)))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(getPlatformsGameObserver);
    }

    // 获取IP地址
    public static void getIpLocation(Context context, String ip, DataObserver<IpLocationResult> dataObserver) {
        // The ip argument is sent as clientIp and becomes empty when null; the transformer is
        // created with false.
        CoreApiService apiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        Map<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("clientIp", orEmpty(ip));
        apiService.getIpData(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(dataObserver);
    }

    // 三星参数上传
    public static void confirmInAppPurchase(Context context, String orderId, String inAppPurchaseData, String inAppDataSignature,
                                            boolean showLoading, DataObserver<Object> confirmInAppPurchaseGameObserver) {
        // Same receipt fields as confirmHuaweiOrder but sent to a different submit call, in a map
        // sized 16 for its seven entries.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("deviceInfo", orEmpty(PayOrchestrator.getDeviceInfo((Activity) context).toJson()));
        params.put("orderId", orEmpty(orderId));
        params.put("inAppPurchaseData", orEmpty(inAppPurchaseData));
        params.put("inAppDataSignature", orEmpty(inAppDataSignature));
        coreApiService.submitSamsungPurchaseData(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(showLoading))
                .subscribe(confirmInAppPurchaseGameObserver);
    }

    /**
     * Returns the raw download stream with no schedulers, no loading step and no signing. The
     * caller picks the threads when subscribing, and must consume and close the body.
     */
    public static Observable<ResponseBody> downloadUrl(String url) {
        return ApiHttpClient.getInstance()
                .createService(CoreApiService.class).downloadStream(url);
    }

    // AG绑定第三方账号
    public static void bindGuestThird(Context context, String tokenGuest, String uidGuest, int thirdType, ThirdInfo thirdInfo,
                                       DataObserver<LoginBean> loginThirdGameObserver) {
        // Sends the guest session as tokenGuest and uidGuest plus the same third-party fields as
        // loginByThirdInfo, to bindGuestThird. The type-specific branches below mirror that
        // method's, so both must change together.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        Map<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("tokenGuest", orEmpty(tokenGuest));
        params.put("uidGuest", orEmpty(uidGuest));
        params.put("thirdType", String.valueOf(thirdType));
        params.put("thirdId", orEmpty(thirdInfo.getThirdId()));
        params.put("thirdAuthToken", orEmpty(thirdInfo.getThirdAuthToken()));
        params.put("thirdUsername", orEmpty(thirdInfo.getThirdUsername()));
        params.put("thirdEmail", orEmpty(thirdInfo.getThirdEmail()));
        params.put("thirdAvatar", orEmpty(thirdInfo.getThirdAvatar()));
        if (!TextUtils.isEmpty(thirdInfo.getThirdCode())) {
            params.put("thirdCode", orEmpty(thirdInfo.getThirdCode()));
        }
        if (thirdType == ILoginType.GOOGLEPLAY) {
            params.put("googleId", orEmpty(thirdInfo.getGoogleId()));
        }
        if (thirdType == ILoginType.APPLE) {
            params.put("appleIdentityToken", orEmpty(thirdInfo.getAppleIdToken()));
        }
        if (thirdType == ILoginType.TWITTER) {
            params.put("twitterTokenSecret", orEmpty(thirdInfo.getTwitterSecret()));
        }
        if (thirdType == ILoginType.LINE) {
            params.put("lineIdToken", orEmpty(thirdInfo.getLineIdToken()));
        }
        // For type 23 the same rules apply as in loginByThirdInfo: getExtra() must not be null,
        // and its entries must be Strings or absent.
        if (thirdType == ILoginType.PLAYSTATION) {
            params.put("playStationEnvIssId", orEmpty((String) thirdInfo.getExtra().get("playStationEnvIssId")));
            params.put("playStationCode", orEmpty((String) thirdInfo.getExtra().get("playStationCode")));
            params.put("playStationLoginOpId", orEmpty((String) thirdInfo.getExtra().get("playStationLoginOpId")));
        }
        coreApiService.bindGuestThird(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(loginThirdGameObserver);
    }

    // 获取服务端Token信息
    public static void getTokenResults(Context context, String tokenList, DataObserver<TokenResults> getTokenInfoGameObserver) {
        // tokenList is one string that is already serialized; it is sent whole as userTokenList
        // and is not split or checked here.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("userTokenList", orEmpty(tokenList));
        coreApiService.getUserTokenInfo(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(getTokenInfoGameObserver);
    }

    // 验证Recaptcha
    public static void getRecaptcha(Activity activity, String token, String type, DataObserver<RecaptchaBean> dataObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        // The map is sized 4, which gives a resize threshold of 3. The two own fields plus three
        // common ones make five entries, so it grows once; the values sent do not change. This
        // calls the V2 verification; getRecaptchaByActivity sends identical fields to V3.
        HashMap<String, String> params = new HashMap<>(4);
        params.put("googleCaptchaToken", orEmpty(token));
        params.put("type", orEmpty(type));
        coreApiService.verifyGoogleCaptchaV2(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(false))
                .subscribe(dataObserver);
    }

    // 检测扫码二维码是否存在
    public static void checkLoginQrCode(Context context, String loginQrcode, DataObserver<GuestCodeExist> getLoginQrCodeObserver) {
        // Checks a scanned code by itself, with no account fields; the result type is
        // GuestCodeExist, shared with the guest check.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("loginQrcode", orEmpty(loginQrcode));
        coreApiService.checkLoginQrcodeExist(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(getLoginQrCodeObserver);
    }

    // 失活本设备验证码
    public static void invalidateShareCode(Context context, String uid, String token, DataObserver<Object> disableShareCodeGameObserver) {
        // uid and token only; the transformer is created with false.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        coreApiService.disableShareCode(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(disableShareCodeGameObserver);
    }

    // 生成限时限设备的验证码
    public static void generateLimitedShareCode(Context context, String uid, String token, String expireTime, String deviceLimit,
                                                DataObserver<ShareCode> generateShareCodeGameObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        // expireTimeFromNow and deviceCountMax are added only when non-empty, so passing null or
        // "" leaves that limit out of the request instead of sending an empty value.
        if (!TextUtils.isEmpty(expireTime))
            params.put("expireTimeFromNow", expireTime);
        if (!TextUtils.isEmpty(deviceLimit))
            params.put("deviceCountMax", deviceLimit);
        coreApiService.generateShareCode(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(generateShareCodeGameObserver);
    }

    // 验证码登录
    public static void loginByShareCode(Context context, String shareCode, DataObserver<LoginBean> loginShareCodeGameObserver) {
        // Only the share code is sent, and the transformer is created with false even though this
        // is a login.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("shareCode", orEmpty(shareCode));
        coreApiService.loginShareCode(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(loginShareCodeGameObserver);
    }

    // 密码登录
    public static void loginByUidPassword(Activity activity, String uid, String password, DataObserver<LoginBean> loginPasswordGameObserver) {
        // uid and password go in plain to loginGuestPassword, in a default-capacity map.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("password", orEmpty(password));
        coreApiService.loginGuestPassword(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(true))
                .subscribe(loginPasswordGameObserver);
    }

    // 解绑APP账号
    public static void unbindAppUid(Activity activity, String uid, String token, String packName, String bindUid, DataObserver<Object> bindAppGameObserver) {
        // packName is sent as appIdBind and bindUid as uidBind, with the caller's uid and token,
        // to unbindUser.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("appIdBind", orEmpty(packName));
        params.put("uidBind", orEmpty(bindUid));
        coreApiService.unbindUser(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(false))
                .subscribe(bindAppGameObserver);
    }

    //获取用户隐私数据
    public static void getUserPrivacyMap(Activity activity, String countryCode, String countryName,
                                         DataObserver<UserPrivacyMap> observer) {
        // Country code and country name go to getAgeAgreement. Both are required keys and each is
        // empty when null.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("countryCode", orEmpty(countryCode));
        params.put("countryName", orEmpty(countryName));
        coreApiService.getAgeAgreement(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(true))
                .subscribe(observer);
    }

    // 验证Recaptcha
    public static void getRecaptchaByActivity(Activity activity, String token, String type, DataObserver<RecaptchaBean> dataObserver) {
        // Same fields as getRecaptcha, including the four-slot map that grows once, but sent to
        // the V3 verification.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(4);
        params.put("googleCaptchaToken", orEmpty(token));
        params.put("type", orEmpty(type));
        coreApiService.verifyGoogleCaptchaV3(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(false))
                .subscribe(dataObserver);
    }

    // 绑定邮箱
    public static void bindEmail(Activity activity, String uid, String token, String email, DataObserver<Object> emailGameObserver) {
        // The email is sent in plain with uid and token to updateActivityInfo;
        // sendEmailCaptcha is the variant that encrypts it.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("email", orEmpty(email));
        coreApiService.updateActivityInfo(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(true))
                .subscribe(emailGameObserver);
    }

    // 获取是否存在验证码
    public static Observable<StandardBaseResult<ShareCodeExit>> getShareCodeExitObservable(Context context, String uid, String token) {
        // Returns the service Observable as it is: no transformer, schedulers or subscription. The
        // caller decides the threading, and the timestamp and sign are fixed at the moment of this
        // call.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        return coreApiService.checkShareCodeExist(addCommonParams(context, params));
    }

    // Guest绑定密码
    public static void setGuestPassword(Activity activity, String uid, String token, String password, DataObserver<LoginBean> dataObserver) {
        // Sends a new password for the guest given by uid and token to bindGuestPassword, with a
        // transformer created with true.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("password", orEmpty(password));
        coreApiService.bindGuestPassword(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(true))
                .subscribe(dataObserver);
    }

    // 获取钱包信息
    public static void getWalletInfo(Context context, String uid, String token, String serverId, String roleId,
                                     DataObserver<UserCenterWalletResult> walletGameObserver) {
        // serverId and roleId scope the wallet lookup alongside uid and token; getWalletObservable
        // sends the same four fields unsubscribed.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("serverId", orEmpty(serverId));
        params.put("roleId", orEmpty(roleId));
        coreApiService.getUserCenterWallet(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(walletGameObserver);
    }

    // 绑定角色
    public static void bindRoles(Activity activity, String uid, String token, String json, DataObserver<BindUserGameRole> gameRoleDataObserver) {
        // json is a role list that is already serialized; it is sent as one roleList field to
        // listBindUserRoles.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("roleList", orEmpty(json));
        coreApiService.listBindUserRoles(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(false))
                .subscribe(gameRoleDataObserver);
    }

    // 第三方Token账号登录或注册
    public static void unbindThird(Context context, int thirdType, String token, String uid,
                                         DataObserver<LoginBean> loginByThirdInfoGameObserver) {
        // thirdType is written in decimal next to token and uid; the request goes to unbindThird,
        // with no ThirdInfo fields.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        Map<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("thirdType", String.valueOf(thirdType));
        params.put("token", orEmpty(token));
        params.put("uid", orEmpty(uid));
        coreApiService.unbindThird(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(loginByThirdInfoGameObserver);
    }

    // 获取KG验证第二版
    public static void getActivateCodeKg(Context context, String uid, String token, String serverId, boolean showLoading,
                                         DataObserver<ActivateCodeKg> getActivateCodeKgObserver) {
        // serverId is sent with uid and token to activateKgDeviceCode; showLoading is handed to
        // createTransformer.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("serverId", orEmpty(serverId));
        coreApiService.activateKgDeviceCode(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(showLoading))
                .subscribe(getActivateCodeKgObserver);
    }

    // 密码修改
    public static void resetGuestPassword(Activity activity, String uid, String token, String password, String oldPassword,
                                      DataObserver<LoginBean> dataObserver) {
        // The new password goes under password and the old one under passwordOld, both in plain,
        // with uid and token.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("password", orEmpty(password));
        params.put("passwordOld", orEmpty(oldPassword));
        coreApiService.changeGuestPassword(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(true))
                .subscribe(dataObserver);
    }

    // 申请
    public static void appealKidAge(Activity activity, String uid, String token, String ticket, DataObserver<KidAgeAppeal> obj) {
        // uid, token and ticket go to submitAgeAppeal, and the KidAgeAppeal result goes through a
        // transformer created with true.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("ticket", orEmpty(ticket));
        coreApiService.submitAgeAppeal(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(true))
                .subscribe(obj);
    }

    // Google登录或注册
    public static void getThirdUserInfo(Context context, int thirdType, String token, ThirdInfo thirdInfo, DataObserver<LoginBean> loginByThirdInfoGameObserver) {
        // Unlike loginByThirdInfo, no thirdCode and no uid are sent. Only type 5 adds a field,
        // googleId, and the other types' extra fields are not added here. The token goes next to
        // thirdType.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        Map<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("thirdType", String.valueOf(thirdType));
        params.put("token", orEmpty(token));
        params.put("thirdId", orEmpty(thirdInfo.getThirdId()));
        params.put("thirdAuthToken", orEmpty(thirdInfo.getThirdAuthToken()));
        params.put("thirdUsername", orEmpty(thirdInfo.getThirdUsername()));
        params.put("thirdEmail", orEmpty(thirdInfo.getThirdEmail()));
        params.put("thirdAvatar", orEmpty(thirdInfo.getThirdAvatar()));

        if (thirdType == ILoginType.GOOGLEPLAY) {
            params.put("googleId", orEmpty(thirdInfo.getGoogleId()));
        }
        coreApiService.getThirdUserInfo(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(loginByThirdInfoGameObserver);
    }

    // 解绑游客其他登录方式
    public static void deleteGuest(Context context, String uid, String token, DataObserver<Object> unbindLoginGameObserver) {
        // uid and token go to deleteGuestToUnbind, with a transformer created with false.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        coreApiService.deleteGuestToUnbind(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(unbindLoginGameObserver);
    }

    /**
     * Maps null to "" and returns any other string unchanged, blank ones included. Every fixed key
     * is therefore present with a non-null value when the map is signed and sent.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    // 获取角色信息
    public static void getRoles(Activity activity, String uid, String serverId, String token, DataObserver<List<RoleBean>> gameRoleDataObserver) {
        // The user id is sent as userId together with serverId and token; the observer receives a
        // List of RoleBean.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("userId", orEmpty(uid));
        params.put("serverId", orEmpty(serverId));
        params.put("token", orEmpty(token));
        coreApiService.getGcodeRoles(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(false))
                .subscribe(gameRoleDataObserver);
    }

    // 下单
    public static void createGatewayOrder(Context context, String uid, String gameOrderId, String gameRoleId, String gameServerId,
                                          String paySuccessUrl, String price, String currency, String productId, String productName,
                                          String token, String gameExtraInfo, DataObserver<CreateOrderBean> orderGameObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 4);
        params.put("deviceInfo", orEmpty(PayOrchestrator.getDeviceInfo((Activity) context).toJson()));
        params.put("uid", orEmpty(uid));
        params.put("gameOrderId", orEmpty(gameOrderId));
        params.put("gameRoleId", orEmpty(gameRoleId));
        params.put("gameServerId", orEmpty(gameServerId));

        params.put("gamePaySuccessUrl", orEmpty(paySuccessUrl));
        params.put("orderAmount", orEmpty(price));
        params.put("orderCurrency", orEmpty(currency));
        params.put("productId", orEmpty(productId));
        params.put("productName", orEmpty(productName));
        params.put("productQuantity", "1");

        params.put("token", orEmpty(token));
        params.put("gameExtraInfo", orEmpty(gameExtraInfo));
        // The only create-order variant with shopCountry, taken from GWSdkPlatform's pay country
        // code for this context. With the common fields that makes 16 entries, still under the
        // threshold of 24 for a capacity of 32.
        params.put("shopCountry", orEmpty(GWSdkPlatform.getInstance().getPayCountryCode(context)));
        coreApiService.createAndroidOrder(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(orderGameObserver);
    }

    // 更新隐私协议
    public static void updatePrivacyAgree(Activity activity, String uid, String token, String ticket, Map<String, String> map,
                                          DataObserver<UserPrivacyResultBean> dataObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("ticket", orEmpty(ticket));
        // The caller's map is merged after uid, token and ticket, so an entry with one of those
        // keys replaces the value set above. map must not be null, because putAll would throw
        // NullPointerException.
        params.putAll(map);
        // agree is written last, so it is "1" even when the caller's map carried a different agree
        // value.
        params.put("agree", "1");
        coreApiService.readUserPrivacy(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(false))
                .subscribe(dataObserver);
    }

    // 获取隐私协议链接
    public static void getPrivacyLink(Activity activity, String uid, String token, DataObserver<PrivacyLinkResultBean> dataObserver) {
        // uid and token go to getPrivacyLink, and the result comes through a transformer created
        // with true.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        coreApiService.getPrivacyLink(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(true))
                .subscribe(dataObserver);
    }

    // 确认订单
    public static void confirmOrder(Context context, long sdkPayType, String uid, String gameOrderId, String gameRoleId, String gameServerId,
                                    String gatewayOrderId, String token, String receiptSignatureAndroid, String receiptAndroid,
                                    DataObserver<ConfirmOrderBean> confirmOrderObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        // sdkPayType is a long written in decimal, so 12 becomes "12". The receipt and its
        // signature are passed through unchanged, along with the gateway order id and the game
        // identifiers.
        params.put("payType", orEmpty(String.valueOf(sdkPayType)));
        params.put("uid", orEmpty(uid));
        params.put("gameOrderId", orEmpty(gameOrderId));
        params.put("gameRoleId", orEmpty(gameRoleId));
        params.put("gameServerId", orEmpty(gameServerId));

        params.put("gatewayOrderId", orEmpty(gatewayOrderId));
        params.put("token", orEmpty(token));
        params.put("receiptSignatureAndroid", orEmpty(receiptSignatureAndroid));
        params.put("receiptAndroid", orEmpty(receiptAndroid));
        coreApiService.confirmOrderV2(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(confirmOrderObserver);
    }

    // 获取AG认证URL
    public static void getAgeAuthenticityUrl(Activity activity, String uid, String token, String ticket, String queryCode,
                                             DataObserver<AgeAuthenticityUrlResult> observer) {
        // queryCode is sent under optionalOperation with uid, token and ticket; all four keys are
        // present, and any null among them is sent empty.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("ticket", orEmpty(ticket));
        params.put("optionalOperation", orEmpty(queryCode));
        coreApiService.getAgeAuthenticityUrl(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(true))
                .subscribe(observer);
    }

    // 查询年龄认证状态
    public static Observable<StandardBaseResult<UserAgeAuthenticityStatus>> getAgeAuthenticityStatusObservable(
            Context context, String uid, String token, String ticket) {
        // Same fields and endpoint as getAgeAuthenticityStatus, returned unsubscribed with no
        // transformer, so the caller sets the threads.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("ticket", orEmpty(ticket));
        return coreApiService.getUserAgeAuthenticityStatus(addCommonParams(context, params));
    }

    // 绑定邮箱
    public static void sendEmailCaptcha(Context context, String uid, String token, String email,
                                            String captchaKey, String captchaCode, DataObserver<EmailBean> observer) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        // Every field is optional here. The email is encrypted under the same bind-config key rule
        // as loginByEmail, but only when it is non-empty, and uid, token, captchaKey and
        // captchaCode are added only when non-empty. A call with everything empty sends just the
        // common fields.
        if (!TextUtils.isEmpty(email)) {
            if (SdkSessionManager.getInstance().getBindConfig() != null) {
                String key = CryptoUtils.decryptWithDefaultKey(SdkSessionManager.getInstance().getBindConfig().getAppKey());
                params.put("email", CryptoUtils.encryptAes(orEmpty(email), key.substring(0, 16)));
            } else {
                params.put("email", CryptoUtils.encryptWithDefaultKey(orEmpty(email)));
            }
        }
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        if (!TextUtils.isEmpty(captchaKey)) {
            params.put("captchaKey", captchaKey);
        }
        if (!TextUtils.isEmpty(captchaCode)) {
            params.put("captchaCode", captchaCode);
        }
        coreApiService.getEmailCaptcha(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(observer);
    }

    // 邮箱验证码校验
    public static void verifyEmailCaptcha(Context context, String uid, String token, String email, String captcha,
                                          DataObserver<LoginBean> verifyEmailCaptchaObserver) {
        // Unlike the login and check calls, the email is sent in plain here, with the captcha, uid
        // and token, to verifyEmailCaptcha.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("email", orEmpty(email));
        params.put("captcha", orEmpty(captcha));
        coreApiService.bindEmailUser(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(verifyEmailCaptchaObserver);
    }

    // 检测邮箱密码是否存在
    public static void checkPwdExist(Context context, String email, DataObserver<PwdCheckResultBean> resultBeanDataObserver) {
        LogUtil.logError("checkEmailPwdExist email = " + email);
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);

        // Same encryption branch as loginByEmail, with the same need for a decrypted bind-config
        // key of at least 16 characters; the encrypted email is the only field of its own.
        if (SdkSessionManager.getInstance().getBindConfig() != null) {
            String key = CryptoUtils.decryptWithDefaultKey(SdkSessionManager.getInstance().getBindConfig().getAppKey());
            params.put("email", CryptoUtils.encryptAes(orEmpty(email), key.substring(0, 16)));
        } else {
            params.put("email", CryptoUtils.encryptWithDefaultKey(orEmpty(email)));
        }
        coreApiService.checkEmailPasswordExist(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(resultBeanDataObserver);
    }

    // 检测手机密码是否存在
    public static void checkPhonePwdExist(Context context, String phoneNumber, String countryCode, DataObserver<PwdCheckResultBean> resultBeanDataObserver) {
        // Phone number and country code are sent in plain to checkPhonePasswordExist, and the
        // result is a PwdCheckResultBean.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("phoneNumber", orEmpty(phoneNumber));
        params.put("countryCode", orEmpty(countryCode));
        coreApiService.checkPhonePasswordExist(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(resultBeanDataObserver);
    }

    // 请求APJ注册或登录接口总方法
    private static void apjRegisterOrLogin(Context context, String path, String body, String token,
                                           DataObserver<ApjProxyResultBean<ApjRegisterResultBean>> resultGameObserver) {
        // Same packing as requestApjRegister: the path and body become apjHttpPath and
        // apjHttpBody, and the token becomes apjAccessToken only when non-empty. The call goes to
        // proxyApjRegister, and the response is typed as ApjRegisterResultBean.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        LogUtil.logDebug("apjRegisterOrLogin apjHttpPath:" + path);
        LogUtil.logDebug("apjRegisterOrLogin apjHttpBody:" + body);
        params.put("apjHttpPath", orEmpty(path));
        params.put("apjHttpBody", orEmpty(body));
        // A null or empty token leaves the key out, so the plain register and login calls, which
        // pass null, send no access token.
        if (!TextUtils.isEmpty(token)) {
            params.put("apjAccessToken", token);
        }
        coreApiService.proxyApjRegister(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(resultGameObserver);
    }

    // 更新推送配置
    public static void updatePushSetting(Context context, String pushToken, String uid,
                                         String roleId, String serverId, int isOpen, boolean isLoadingShow,
                                         DataObserver<Object> updatePushSettingGameObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        // roleId and serverId are sent as gameRoleId and gameServerId. isOpen is written in
        // decimal, so 1 becomes "1" and 0 becomes "0", with no check on its range.
        params.put("pushToken", orEmpty(pushToken));
        params.put("uid", orEmpty(uid));
        params.put("gameRoleId", orEmpty(roleId));
        params.put("gameServerId", orEmpty(serverId));
        params.put("openPush", orEmpty(String.valueOf(isOpen)));
        coreApiService.updateDeviceRole(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(isLoadingShow))
                .subscribe(updatePushSettingGameObserver);
    }

    // 获取广告视频
    public static void getAdvertisementVideo(Context context, DataObserver<AdvertisementVideoBean> dataObserver) {
        // No loading transformer; the request runs on the io scheduler and the
        // AdvertisementVideoBean is delivered on the main thread.
        ApiHttpClient.getInstance().createService(CoreApiService.class)
                .getAdvertisementVideo(addCommonParams(context, new HashMap<>(DEFAULT_CAPACITY)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataObserver);
    }

    // 断点续传
    public static Observable<ResponseBody> downloadRange(long range, String url) {
        // Resumes a download. range is the number of bytes already held and is sent as an
        // open-ended HTTP Range value, so 1024 becomes "bytes=1024-" and asks for everything from
        // offset 1024 to the end. The stream is subscribed on io and delivered on the main thread,
        // with no signing.
        return ApiHttpClient.getInstance().createService(CoreApiService.class)
                .getStreamWithRange("bytes=" + range + "-", url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 获取活动列表
    public static void getActivityList(Context context, String uid, String token, String gameServerId, String roleId,
                                       String level, String vipLevel, String duration, Map<String, String> extra, DataObserver<ActivityListBean> observer) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("gameServerId", orEmpty(gameServerId));
        params.put("gameRoleId", orEmpty(roleId));
        params.put("gameRoleLevel", orEmpty(level));
        params.put("gameRoleVipLevel", orEmpty(vipLevel));
        params.put("offlineDuration", orEmpty(duration));
        // extraJSONInfo is added only when extra is not null; an empty map is still serialized by
        // JsonUtil.toJson2 and sent.
        if (extra != null) {
            params.put("extraJSONInfo", orEmpty((JsonUtil.toJson(extra))));
        }
        coreApiService.listActivities(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(observer);
    }

    // Flexion参数上传
    public static void confirmFlexionPurchase(Context context, String orderId, String inAppPurchaseData, String inAppDataSignature,
                                              boolean showLoading, DataObserver<Object> confirmFlexionPurchaseGameObserver) {
        // Same receipt fields as confirmInAppPurchase, sent to its own submit call; showLoading
        // goes straight to createTransformer.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("deviceInfo", orEmpty(PayOrchestrator.getDeviceInfo((Activity) context).toJson()));
        params.put("orderId", orEmpty(orderId));
        params.put("inAppPurchaseData", orEmpty(inAppPurchaseData));
        params.put("inAppDataSignature", orEmpty(inAppDataSignature));
        coreApiService.submitFlexionPurchaseData(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(showLoading))
                .subscribe(confirmFlexionPurchaseGameObserver);
    }

    // 支付参数上传
    public static void confirmRuStorePurchase(Context context, String orderId, String inAppPurchaseData, String inAppDataSignature,
                                             String ruPurchaseToken, boolean showLoading, DataObserver<Object> confirmGoogleOrderGameObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        // The device info, order id, purchase data and signature fields follow the other receipt
        // uploads; ruPurchaseToken is sent under rustorePurchaseToken.
        params.put("deviceInfo", orEmpty(PayOrchestrator.getDeviceInfo((Activity) context).toJson()));
        params.put("orderId", orEmpty(orderId));
        params.put("inAppPurchaseData", orEmpty(inAppPurchaseData));
        params.put("inAppDataSignature", orEmpty(inAppDataSignature));
        params.put("invoiceId", orEmpty(inAppDataSignature));
        params.put("rustorePurchaseToken", orEmpty(ruPurchaseToken));
        coreApiService.submitRustoreReceipt(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(showLoading))
                .subscribe(confirmGoogleOrderGameObserver);
    }

    // TapTap参数上传
    public static void confirmTapTapOrder(Context context, boolean showLoading, String purchaseData, DataObserver<Object> confirmTapTapOrderGameObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        // purchaseData is the only own field and is sent as thirdOrderId; the map sized 4 grows
        // once for the four entries.
        HashMap<String, String> params = new HashMap<>(4);
        params.put("thirdOrderId", orEmpty(purchaseData));
        coreApiService.submitTaptapReceipt(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(showLoading))
                .subscribe(confirmTapTapOrderGameObserver);
    }

    // 翻译
    public static void translateText(Context context, String text, TaggedObserver<TranslateBean> dataObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("q", text);
        params.put("format", "text");
        // Target language: if the system locale, normalized by LanguageUtil, is a key of the
        // session's translate-language map, it is used; otherwise English. A normalized "fr" that
        // is in the map gives "fr", and one that is missing gives "en".
        String localLanguage = LanguageUtil.normalizeLanguage(LanguageUtil.toLocaleCode(LanguageUtil.systemLocale()));
        String targetLanguage = SdkSessionManager.getInstance().getTranslateLanguage().containsKey(localLanguage)
                ? localLanguage : Locale.ENGLISH.getLanguage();
        LogUtil.logDebug(TAG + String.format("localLanguage: %s, targetLanguage: %s", localLanguage, targetLanguage));
        params.put("target", targetLanguage);
        params.put("key", SdkSessionManager.getInstance().getGoogleTranslateKey());
        // This request skips addCommonParams, so no timestamp, appId or sign is added. The map is
        // posted as it is to the fixed translation endpoint, with the session's translation key
        // under key and format set to text.
        coreApiService.postTranslate(params, "https://translation.googleapis.com/language/translate/v2")
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(dataObserver);
    }

    // 下载文件
    public static Observable<ResponseBody> downloadFile(Context context, String url) {
        // Raw download stream composed with a transformer created with false; no signing, and the
        // caller must read and close the body.
        return ApiHttpClient.getInstance().createService(CoreApiService.class).downloadStream(url)
                .compose(new LoadingTransformer(context).createTransformer(false));
    }

    /**
     * Same stream as downloadUrl: no transformer, schedulers or signing, so threading and closing
     * the body are left to the subscriber.
     */
    public static Observable<ResponseBody> downloadFileUrl(String url) {
        return ApiHttpClient.getInstance().createService(CoreApiService.class).downloadStream(url);
    }

    // 查询游客账号是否存在
    public static Observable<StandardBaseResult<GuestCodeExist>> getGuestCodeExist(Context context, String uid, String token) {
        // Returned unsubscribed with no transformer. checkGuestCodeExist is the callback form that
        // uses the same fields and endpoint.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        return coreApiService.checkGuestExistForNdid(addCommonParams(context, params));
    }

    // Android重发订单
    public static void reissueOrder(Context context, int payType, String thirdOrderId, String uid, String token,
                                         DataObserver<Object> payWithThirdOrderGameObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        // payType is written in decimal. The order id goes under thirdOrderId and the user id
        // under userId, not uid.
        params.put("payType", String.valueOf(payType));
        params.put("thirdOrderId", orEmpty(thirdOrderId));
        params.put("userId", orEmpty(uid));
        params.put("token", orEmpty(token));
        coreApiService.reissueAndroidOrder(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(payWithThirdOrderGameObserver);
    }

    // 获取公告内容
    public static void getAnnouncements(Context context, int type, int showType, String uid, String roleId, String serverId,
                                        DataObserver<AnnounceList> dataObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        params.put("showtimeType", String.valueOf(type));
        // A showType of 0 is sent as "1,2", and any other value as its own number, so 3 becomes
        // "3". showtimeType carries the type argument in decimal.
        if (showType == 0)
            params.put("showType", "1,2");
        else
            params.put("showType", String.valueOf(showType));
        // uid, roleId and serverId are each added only when non-empty, so an unknown value is left
        // out rather than sent empty.
        if (!TextUtils.isEmpty(uid))
            params.put("uid", uid);
        if (!TextUtils.isEmpty(roleId))
            params.put("roleId", roleId);
        if (!TextUtils.isEmpty(serverId))
            params.put("serverId", serverId);

        coreApiService.listAnnouncements(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(dataObserver);
    }

    // APP领取礼品码
    public static void redeemCode(Activity activity, String uid, String token, String roleId, String roleLevel,
                                  String vipLevel, String serverId, String redeemCode, String extra,
                                  DataObserver<Object> dataObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY * 2);
        // The user id goes under userId, and the role level and VIP level under roleLevel and
        // roleVipLevel. Every key is present, and null values are sent empty.
        params.put("userId", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("roleId", orEmpty(roleId));
        params.put("serverId", orEmpty(serverId));
        params.put("roleLevel", orEmpty(roleLevel));
        params.put("roleVipLevel", orEmpty(vipLevel));
        params.put("redeemCode", orEmpty(redeemCode));
        params.put("extra", orEmpty(extra));
        coreApiService.verifyRedeemCode(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(false))
                .subscribe(dataObserver);
    }

    // Aws同步
    public static StandardBaseResult<QualifiedUserAwsToken> getAwsTokenSync(Context context, String uid, String token, String branchName) {
        // Blocks the calling thread: subscribeOn moves the request to io, but blockingFirst waits
        // for the first result, so this must not run on the main thread. An error in the stream is
        // rethrown by blockingFirst. The user id is sent under uid here.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("branchName", orEmpty(branchName));
        return coreApiService.getQualifiedUserAwsToken(addCommonParams(context, params))
                .subscribeOn(Schedulers.io())
                .blockingFirst();
    }

    // 获取用户隐私数据
    public static void getUserPrivacy(Activity activity, String uid, String token, DataObserver<UserPrivacyResultBean> dataObserver) {
        // uid and token go to getGuardianUrl, and the result is a UserPrivacyResultBean, the same
        // type updatePrivacyAgree returns.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        coreApiService.getGuardianUrl(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(true))
                .subscribe(dataObserver);
    }

    // 获取PS登录地址
    public static void getPlaystationLoginUrl(Activity activity, DataObserver<PlaystationPlatform.LoginUrlBean> dataObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        // Both the failure and the success URL are set to the same value, the web login callback
        // URL from ThirdLoginManager, so either outcome returns to one place.
        params.put("loginUrlFail", ThirdLoginManager.getInstance().getWebLoginCallbackUrl());
        params.put("loginUrlSuccess", ThirdLoginManager.getInstance().getWebLoginCallbackUrl());
        coreApiService.getPlaystationLoginUrl(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(false))
                .subscribe(dataObserver);
    }

    // 获取绑定设置
    public static void getBindUserConfig(Activity activity, String packName, DataObserver<BindUserConfig> dataObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        // packName is sent as appIdBind, the only own field, to getBindUserConfig.
        params.put("appIdBind", orEmpty(packName));
        coreApiService.getBindUserConfig(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(false))
                .subscribe(dataObserver);
    }

    // 确认年龄认证
    public static void updateKidAge(Activity activity, String uid, String token, String ticket, Map<String, String> map,
                                    DataObserver<KidUpdateAge> dataObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("ticket", orEmpty(ticket));
        // The caller's map is merged last, so its entries replace uid, token or ticket if it uses
        // those keys. A null map throws NullPointerException in putAll.
        params.putAll(map);
        coreApiService.updateKidAge(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(true))
                .subscribe(dataObserver);
    }

    // 获取AG认证地址
    public static void getAgeAuthenticityUrlNoToken(Activity activity, String uid, String ticket, String queryCode, DataObserver<AgeAuthenticityUrlResult> observer) {
        // Sends uid, ticket and optionalOperation with no token, to getAgeChallengeUrl rather than
        // getAgeAuthenticityUrl.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("ticket", orEmpty(ticket));
        params.put("optionalOperation", orEmpty(queryCode));
        coreApiService.getChallengeUrl(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(true))
                .subscribe(observer);
    }

    // 获取钱包信息
    public static Observable<StandardBaseResult<UserCenterWalletResult>> getWalletObservable(Context context, String uid, String token,
                                                                                             String serverId, String roleId) {
        // Same four fields as getWalletInfo, returned unsubscribed with no transformer; the
        // timestamp and sign are fixed at call time.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("serverId", orEmpty(serverId));
        params.put("roleId", orEmpty(roleId));
        return coreApiService.getUserCenterWallet(addCommonParams(context, params));
    }

    // 获取用户中心信息
    public static void getUserCenterFuncInfos(Context context, String uid, String token, String serverId, String roleId,
                                    boolean unbindKg, boolean guestExist, boolean shareCodeExist,
                                    boolean ageAuthenticityStatus, boolean wallet,
                                    DataObserver<UserCenterFuncInfosResult> dataObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        // Each feature flag is added as "1" only when true; false flags are left out, not sent as
        // "0".
        if (unbindKg) {
            params.put("unbindKg", "1");
        }
        if (guestExist) {
            params.put("guestExist", "1");
        }
        if (shareCodeExist) {
            params.put("shareCodeExist", "1");
        }
        if (ageAuthenticityStatus) {
            params.put("ageAuthenticityStatus", "1");
        }
        // serverId and roleId are sent only together with the wallet flag, so they are not part of
        // the request unless wallet data is asked for.
        if (wallet) {
            params.put("wallet", "1");
            params.put("serverId", orEmpty(serverId));
            params.put("roleId", orEmpty(roleId));
        }
        coreApiService.getUserCenterFuncInfos(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(dataObserver);
    }

    // 获取AG认证结果
    public static void getAgeAuthenticity(Activity activity, String uid, String token, String ticket, String queryCode, DataObserver<AgeAuthenticityResult> observer) {
        // Same four fields as getAgeAuthenticityUrl, including queryCode under optionalOperation,
        // sent to getAgeAuthenticityResult.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("ticket", orEmpty(ticket));
        params.put("optionalOperation", orEmpty(queryCode));
        coreApiService.getAgeAuthenticityResult(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(true))
                .subscribe(observer);
    }

    // 绑定APP账号
    public static void bindAppAccount(Activity activity, String uid, String token, String packName, String uidBind, String tokenBind, DataObserver<Object> bindAppGameObserver) {
        // Sends both accounts, the caller's uid and token and the other app's uidBind and
        // tokenBind, with packName as appIdBind, to bindUser.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        params.put("appIdBind", orEmpty(packName));
        params.put("uidBind", orEmpty(uidBind));
        params.put("tokenBind", orEmpty(tokenBind));
        coreApiService.bindUser(addCommonParams(activity, params))
                .compose(new LoadingTransformer(activity).createTransformer(false))
                .subscribe(bindAppGameObserver);
    }

    /**
     * Mutates and returns the same map, so callers pass it straight into the service call. Because
     * sign is computed over everything present at that moment, any field added after this call
     * would be sent unsigned. Caller fields named timestamp or appId are overwritten here.
     */
    private static Map<String, String> addCommonParams(Context context, Map<String, String> params) {
        // The seconds since the epoch plus a stored offset read from preferences, added as longs
        // before the string concatenation. For example, 1,000,000,123 ms gives 1,000,000 s, and an
        // offset of 5 gives "1000005".
        params.put("timestamp", System.currentTimeMillis() / 1000 + SpUtil.getLongOrZero(context, "preference_param_time_d_value") + "");
        // With a bind config, its appId and its decrypted app key are used. Otherwise the appId
        // and game_key values read by ConfigReader are used. The appId is put before signing, so
        // it is covered by the signature.
        if (SdkSessionManager.getInstance().getBindConfig() != null) {
            params.put("appId", SdkSessionManager.getInstance().getBindConfig().getAppId());
            // sign is computed before it is put into the map, so its own value never takes part in
            // the signing input.
            params.put("sign", signParams(context, params,
                    CryptoUtils.decryptWithDefaultKey(SdkSessionManager.getInstance().getBindConfig().getAppKey())));
        } else {
            params.put("appId", ConfigReader.getDecryptedString(context, "appId"));
            params.put("sign", signParams(context, params, ConfigReader.getDecryptedString(context, "game_key")));
        }
        return params;
    }

    // 按键排序后拼接所有值和密钥再取摘要
    private static String signParams(Context context, Map<String, String> params, String appKey) {
        // Copies the entries so they can be sorted. Keys in a map are unique, so the order is
        // total, and the same parameters give the same signature no matter how the HashMap
        // iterates.
        List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());
        // Sorts by String.compareTo, which orders by UTF-16 code unit, so uppercase letters come
        // before lowercase. For example, the keys appId, timestamp and uid stay in that order.
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> entry, Map.Entry<String, String> t1) {
                return entry.getKey().compareTo(t1.getKey());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : list) {
            // Only the values are concatenated, with no keys or separators, and a null value adds
            // nothing. For uid "42", appId "A" and timestamp "100", the sorted text is "A10042".
            sb.append(entry.getValue() == null ? "" : entry.getValue());
        }
        // The secret is appended after all the values, and md5Hex of the whole string becomes the
        // sign value; continuing the example, that is md5Hex of "A10042" followed by the key.
        sb.append(appKey);
        return CryptoUtils.md5Hex(sb.toString());
    }

    // AG注销游客账户
    public static void logoutUser(Context context, String token, String uid, DataObserver<Object> dataObserver) {
        // token and uid go to deleteUserToken, with a transformer created with true.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        Map<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("token", orEmpty(token));
        params.put("uid", orEmpty(uid));
        coreApiService.deleteUserToken(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(dataObserver);
    }

    // AG注销游客账户
    public static void logoutUserAsync(Context context, String token, String uid, DataObserver<Object> dataObserver) {
        // Same request as logoutUser, but without the loading transformer: it runs on the io
        // scheduler and reports on the main thread.
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        Map<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        params.put("token", orEmpty(token));
        params.put("uid", orEmpty(uid));
        coreApiService.deleteUserToken(addCommonParams(context, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataObserver);
    }

    // Xsolla确认发票
    public static void confirmXsollaOrder(Context context, String orderId, String invoiceId, DataObserver<ConfirmOrderBean> confirmInvoiceGameObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        // The order id goes under sdkOrderId and the invoice id under invoiceId; the
        // ConfirmOrderBean is delivered through a transformer created with false.
        params.put("sdkOrderId", orEmpty(orderId));
        params.put("invoiceId", orEmpty(invoiceId));
        coreApiService.confirmXsollaOrder(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(false))
                .subscribe(confirmInvoiceGameObserver);
    }

    // 获取XToken
    public static void getXAccessToken(Context context, String uid, String token, DataObserver<XAccessTokenBean> accessTokenGameObserver) {
        CoreApiService coreApiService = ApiHttpClient.getInstance().createService(CoreApiService.class);
        HashMap<String, String> params = new HashMap<>(DEFAULT_CAPACITY);
        // uid and token go to getXsollaAccessToken, and the XAccessTokenBean comes back through a
        // transformer created with true.
        params.put("uid", orEmpty(uid));
        params.put("token", orEmpty(token));
        coreApiService.getXsollaAccessToken(addCommonParams(context, params))
                .compose(new LoadingTransformer(context).createTransformer(true))
                .subscribe(accessTokenGameObserver);
    }
}
