/*
 * Declares the backend HTTP calls as a Retrofit interface, so Retrofit builds the implementation
 * and each method maps to one request. Nearly every method is a form-encoded POST whose fields
 * come entirely from the caller's map. The result arrives as an RxJava Observable of
 * StandardBaseResult wrapping the typed payload, and the request is only sent once that Observable
 * is subscribed. Each POST sends a tag_group header of user, gcode or activity, and a few also
 * send CONNECT_TIMEOUT and READ_TIMEOUT headers set to 2000 or 5000; getConfigV2Fast and
 * getConfigV2 use the same path and differ only in those two values. Some calls break the usual
 * pattern: proxyApjRegister and proxyApjJapanObject post to the same proxy path and differ only in
 * the generic type the body is parsed into, postTranslate takes its target from @Url, sends no
 * tag_group header and parses a bare TranslateBean, and the three @GET methods at the end return
 * raw streamed bodies.
 */
package com.wellevia.global.core.net;

import com.wellevia.global.base.net.bean.StandardBaseResult;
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
import com.wellevia.global.core.moudle.login.PlaystationPlatform;
import com.wellevia.global.login.ThirdAccountConfigBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit service for the SDK backend endpoints.
 */
public interface CoreApiService {

    /**
     * bind user
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/bind/user")
    Observable<StandardBaseResult<Object>> bindUser(@FieldMap Map<String, String> map);

    /**
     * delete user
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/delete")
    Observable<StandardBaseResult<Object>> deleteUser(@FieldMap Map<String, String> map);

    /**
     * delete user without recovery
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/deleteWithoutRecovery")
    Observable<StandardBaseResult<Object>> deleteUserWithoutRecovery(@FieldMap Map<String, String> map);

    /**
     * get user privacy
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/privacy/read")
    Observable<StandardBaseResult<UserPrivacyResultBean>> readUserPrivacy(@FieldMap Map<String, String> fieldMap);

    /**
     * get user privacy URL
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/privacy/guardianUrl")
    Observable<StandardBaseResult<UserPrivacyResultBean>> getGuardianUrl(@FieldMap Map<String, String> fieldMap);

    /**
     * get privacy link
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/getPrivacyLink")
    Observable<StandardBaseResult<PrivacyLinkResultBean>> getPrivacyLink(@FieldMap Map<String, String> fieldMap);

    /**
     * get guest user
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/guest/newV2")
    Observable<StandardBaseResult<LoginBean>> createGuestV2(@FieldMap Map<String, String> fieldMap);

    /**
     * check whether guest code is exist
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/guest/existForNdid")
    Observable<StandardBaseResult<GuestCodeExist>> checkGuestExistForNdid(@FieldMap Map<String, String> fieldMap);

    /**
     * bind third
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/guest/bind/third")
    Observable<StandardBaseResult<LoginBean>> bindGuestThird(@FieldMap Map<String, String> fieldMap);

    /**
     * bind email
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/email/bind/user")
    Observable<StandardBaseResult<LoginBean>> bindEmailUser(@FieldMap Map<String, String> fieldMap);

    /**
     * bind phone
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/phone/bind/user")
    Observable<StandardBaseResult<LoginBean>> bindPhoneUser(@FieldMap Map<String, String> fieldMap);

    /**
     * check email password exist
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/email/password/exist")
    Observable<StandardBaseResult<PwdCheckResultBean>> checkEmailPasswordExist(@FieldMap Map<String, String> fieldMap);

    /**
     * set email password
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/email/password/set")
    Observable<StandardBaseResult<Object>> setEmailPassword(@FieldMap Map<String, String> fieldMap);

    /**
     * send email captcha
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/email/captcha/getV2")
    Observable<StandardBaseResult<EmailBean>> getEmailCaptcha(@FieldMap Map<String, String> fieldMap);

    /**
     * login with email captcha
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/email/captcha/login")
    Observable<StandardBaseResult<LoginBean>> loginWithEmailCaptcha(@FieldMap Map<String, String> fieldMap);


    /**
     * login with email password
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/email/login/password")
    Observable<StandardBaseResult<LoginBean>> loginEmailPassword(@FieldMap Map<String, String> fieldMap);

    /**
     * Obtain country code for phone login
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/phone/countryCode/list")
    Observable<StandardBaseResult<CountryCodeBean>> listCountryCodes(@FieldMap Map<String, String> fieldMap);

    /**
     * login with phone
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/phone/login")
    Observable<StandardBaseResult<LoginBean>> loginWithPhone(@FieldMap Map<String, String> fieldMap);

    /**
     * login phone password
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/phone/login/password")
    Observable<StandardBaseResult<LoginBean>> loginPhonePassword(@FieldMap Map<String, String> fieldMap);

    /**
     * get phone sms captcha
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/phone/get/sms/captchaV2")
    Observable<StandardBaseResult<Object>> getSmsCaptcha(@FieldMap Map<String, String> fieldMap);

    /**
     * set phone password
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/phone/password/set")
    Observable<StandardBaseResult<Object>> setPhonePassword(@FieldMap Map<String, String> fieldMap);

    /**
     * check phone password exist
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/phone/password/exist")
    Observable<StandardBaseResult<PwdCheckResultBean>> checkPhonePasswordExist(@FieldMap Map<String, String> fieldMap);

    /**
     * login guest
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/guest/loginV2")
    Observable<StandardBaseResult<LoginBean>> loginGuestV2(@FieldMap Map<String, String> fieldMap);

    /**
     * change password
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/guest/password/change")
    Observable<StandardBaseResult<LoginBean>> changeGuestPassword(@FieldMap Map<String, String> fieldMap);

    /**
     * bind guest password
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/guest/password/bind")
    Observable<StandardBaseResult<LoginBean>> bindGuestPassword(@FieldMap Map<String, String> fieldMap);

    /**
     * login guest password
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/guest/password/login")
    Observable<StandardBaseResult<LoginBean>> loginGuestPassword(@FieldMap Map<String, String> fieldMap);

    /**
     * recover user
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/recoverV2")
    Observable<StandardBaseResult<LoginBean>> recoverUserV2(@FieldMap Map<String, String> fieldMap);

    /**
     * delete guest
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/guest/deleteToUnbind")
    Observable<StandardBaseResult<Object>> deleteGuestToUnbind(@FieldMap Map<String, String> fieldMap);

    /**
     * login with third
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/third/login")
    Observable<StandardBaseResult<LoginBean>> loginWithThird(@FieldMap Map<String, String> fieldMap);

    /**
     * unbind third
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/third/unbind")
    Observable<StandardBaseResult<LoginBean>> unbindThird(@FieldMap Map<String, String> fieldMap);

    /**
     * token login
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/token/login")
    Observable<StandardBaseResult<LoginBean>> loginWithToken(@FieldMap Map<String, String> fieldMap);

    /**
     * get all user token
     */
    @FormUrlEncoded
    @Headers({"tag_group:user", "CONNECT_TIMEOUT:2000", "READ_TIMEOUT:2000"})
    @POST("/c/api/user/token/list")
    Observable<StandardBaseResult<TokenList>> listUserTokens(@FieldMap Map<String, String> fieldMap);

    /**
     * get token info
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/token/info")
    Observable<StandardBaseResult<TokenResults>> getUserTokenInfo(@FieldMap Map<String, String> fieldMap);

    /**
     * delete user token
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/token/delete")
    Observable<StandardBaseResult<Object>> deleteUserToken(@FieldMap Map<String, String> fieldMap);

    /**
     * get share code
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/loginShareCode/get/text")
    Observable<StandardBaseResult<ShareCode>> getShareCodeText(@FieldMap Map<String, String> fieldMap);

    /**
     * generate share code
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/loginShareCode/generate")
    Observable<StandardBaseResult<ShareCode>> generateShareCode(@FieldMap Map<String, String> fieldMap);

    /**
     * disable share code
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/loginShareCode/disable")
    Observable<StandardBaseResult<Object>> disableShareCode(@FieldMap Map<String, String> fieldMap);

    /**
     * check share code exist
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/loginShareCode/exist")
    Observable<StandardBaseResult<ShareCodeExit>> checkShareCodeExist(@FieldMap Map<String, String> fieldMap);

    /**
     * share code login
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/loginShareCode/login")
    Observable<StandardBaseResult<LoginBean>> loginShareCode(@FieldMap Map<String, String> fieldMap);

    /**
     * list share code devices
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/loginShareCode/device/list")
    Observable<StandardBaseResult<DeviceList>> listShareCodeDevices(@FieldMap Map<String, String> fieldMap);

    /**
     * share code token login
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/loginShareCode/tokenLogin")
    Observable<StandardBaseResult<LoginBean>> loginShareCodeToken(@FieldMap Map<String, String> fieldMap);

    /**
     * disable device
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/loginShareCode/device/disable")
    Observable<StandardBaseResult<Object>> disableShareCodeDevice(@FieldMap Map<String, String> fieldMap);

    /**
     * Get third party login information
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/third/getUserInfo")
    Observable<StandardBaseResult<LoginBean>> getThirdUserInfo(@FieldMap Map<String, String> fieldMap);

    /**
     * list Devices
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/device/list")
    Observable<StandardBaseResult<DeviceList>> listDevices(@FieldMap Map<String, String> fieldMap);

    /**
     * delete devices
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/device/delete")
    Observable<StandardBaseResult<Object>> deleteDevice(@FieldMap Map<String, String> fieldMap);

    /**
     * check login qrcode exist
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/loginQrcode/exist")
    Observable<StandardBaseResult<GuestCodeExist>> checkLoginQrcodeExist(@FieldMap Map<String, String> fieldMap);

    /**
     * scan login
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/loginQrcode/scan")
    Observable<StandardBaseResult<Object>> scanLoginQrcode(@FieldMap Map<String, String> fieldMap);

    /**
     * verify google robot token v2
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/check/robot/google/captcha/v2")
    Observable<StandardBaseResult<RecaptchaBean>> verifyGoogleCaptchaV2(@FieldMap Map<String, String> fieldMap);

    /**
     * verify google robot token v3
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/check/robot/google/captcha/v3")
    Observable<StandardBaseResult<RecaptchaBean>> verifyGoogleCaptchaV3(@FieldMap Map<String, String> fieldMap);

    /**
     * get qualified user aws token
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/patcherSdk/getQualifiedUserAwsToken")
    Observable<StandardBaseResult<QualifiedUserAwsToken>> getQualifiedUserAwsToken(@FieldMap Map<String, String> fieldMap);

    /**
     * confirm order
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/confirmV2/")
    Observable<StandardBaseResult<ConfirmOrderBean>> confirmOrderV2(@FieldMap Map<String, String> fieldMap);

    /**
     * activate code
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/activateCode/activate")
    Observable<StandardBaseResult<ActivateCodeResultBean>> activateCode(@FieldMap Map<String, String> fieldMap);

    /**
     * get bound user list
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/bind/user/list")
    Observable<StandardBaseResult<BindUserUID>> listBindUserUids(@FieldMap Map<String, String> fieldMap);

    /**
     * get bound user role list
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/bind/user/list/role")
    Observable<StandardBaseResult<BindUserGameRole>> listBindUserRoles(@FieldMap Map<String, String> fieldMap);

    /**
     * getBindUserConfig
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/bind/user/config")
    Observable<StandardBaseResult<BindUserConfig>> getBindUserConfig(@FieldMap Map<String, String> fieldMap);

    /**
     * unbind user
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/bind/user/unbind")
    Observable<StandardBaseResult<Object>> unbindUser(@FieldMap Map<String, String> fieldMap);

    /**
     * update activity info
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/activity/info/update")
    Observable<StandardBaseResult<Object>> updateActivityInfo(@FieldMap Map<String, String> fieldMap);

    /**
     * get global config
     */
    @FormUrlEncoded
    @Headers({"tag_group:user", "CONNECT_TIMEOUT:5000", "READ_TIMEOUT:5000"})
    @POST("/c/api/config/get")
    Observable<StandardBaseResult<GetConfigBean>> getConfig(@FieldMap Map<String, String> fieldMap);

    /**
     * get global config faster
     */
    @FormUrlEncoded
    @Headers({"tag_group:user", "CONNECT_TIMEOUT:2000", "READ_TIMEOUT:2000"})
    @POST("/c/api/config/getV2")
    Observable<StandardBaseResult<GetConfigBean>> getConfigV2Fast(@FieldMap Map<String, String> fieldMap);

    /**
     * get global config V2
     */
    @FormUrlEncoded
    @Headers({"tag_group:user", "CONNECT_TIMEOUT:5000", "READ_TIMEOUT:5000"})
    @POST("/c/api/config/getV2")
    Observable<StandardBaseResult<GetConfigBean>> getConfigV2(@FieldMap Map<String, String> fieldMap);


    /**
     * verify redeem code
     */
    @FormUrlEncoded
    @Headers("tag_group:gcode")
    @POST("/gc/api/redeemCode/verify")
    Observable<StandardBaseResult<Object>> verifyRedeemCode(@FieldMap Map<String, String> fieldMap);

    /**
     * get gcode roles
     */
    @FormUrlEncoded
    @Headers("tag_group:gcode")
    @POST("/gc/api/get/roles")
    Observable<StandardBaseResult<List<RoleBean>>> getGcodeRoles(@FieldMap Map<String, String> fieldMap);

    /**
     * getEventLog
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/event/log/get")
    Observable<StandardBaseResult<EventLogGetBean>> getEventLog(@FieldMap Map<String, String> fieldMap);

    /**
     * get role login interval
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/event/log/roleLoginLogInterval")
    Observable<StandardBaseResult<RoleLoginIntervalBean>> getRoleLoginInterval(@FieldMap Map<String, String> fieldMap);

    /**
     * xsolla getAccessToken
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/xsolla/getAccessToken")
    Observable<StandardBaseResult<XAccessTokenBean>> getXsollaAccessToken(@FieldMap Map<String, String> fieldMap);

    /**
     * xsolla create order
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/xsolla/create")
    Observable<StandardBaseResult<CreateOrderBean>> createXsollaOrder(@FieldMap Map<String, String> fieldMap);

    /**
     * xsolla confirm order
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/xsolla/confirm")
    Observable<StandardBaseResult<ConfirmOrderBean>> confirmXsollaOrder(@FieldMap Map<String, String> fieldMap);

    /**
     * HuaWei Create Order
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/huawei/create")
    Observable<StandardBaseResult<CreateOrderBean>> createHuaweiOrder(@FieldMap Map<String, String> fieldMap);

    /**
     * submitHuaweiPurchaseData
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/huawei/submit/inAppPurchaseData")
    Observable<StandardBaseResult<Object>> submitHuaweiPurchaseData(@FieldMap Map<String, String> fieldMap);

    /**
     * Samsung Create Order
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/samsung/create")
    Observable<StandardBaseResult<CreateOrderBean>> createSamsungOrder(@FieldMap Map<String, String> fieldMap);

    /**
     * submitSamsungPurchaseData
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/samsung/submit/inAppPurchaseData")
    Observable<StandardBaseResult<Object>> submitSamsungPurchaseData(@FieldMap Map<String, String> fieldMap);

    /**
     * Onestore Create Order
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/onestore/create")
    Observable<StandardBaseResult<CreateOrderBean>> createOnestoreOrder(@FieldMap Map<String, String> fieldMap);

    /**
     * Flexion Create Order
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/flexion/create")
    Observable<StandardBaseResult<CreateOrderBean>> createFlexionOrder(@FieldMap Map<String, String> fieldMap);

    /**
     * flexionSubmitPurchaseData
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/flexion/submit/inAppPurchaseData")
    Observable<StandardBaseResult<Object>> submitFlexionPurchaseData(@FieldMap Map<String, String> fieldMap);

    /**
     * TapTap Create Order
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/taptap/create")
    Observable<StandardBaseResult<CreateOrderBean>> createTaptapOrder(@FieldMap Map<String, String> fieldMap);

    /**
     * Rustore Create Order
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/rustore/create")
    Observable<StandardBaseResult<CreateOrderBean>> createRustoreOrder(@FieldMap Map<String, String> fieldMap);

    /**
     * Android Create Order
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/android/create")
    Observable<StandardBaseResult<CreateOrderBean>> createAndroidOrder(@FieldMap Map<String, String> fieldMap);

    /**
     * userAndroidOrderRepair
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/android/reissueOrder")
    Observable<StandardBaseResult<Object>> reissueAndroidOrder(@FieldMap Map<String, String> fieldMap);

    /**
     * getIpPlatform
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/ip/platform")
    Observable<StandardBaseResult<PlatFormBean>> getIpPlatform(@FieldMap Map<String, String> fieldMap);

    /**
     * getIpData
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/ip/getData")
    Observable<StandardBaseResult<IpLocationResult>> getIpData(@FieldMap Map<String, String> fieldMap);

    /**
     * APlus Japan Device Access Token
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/APlusJapan/accessToken")
    Observable<StandardBaseResult<ApjTokenResultBean>> getApjAccessToken(@FieldMap Map<String, String> fieldMap);

    /**
     * APlus Japan Register
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/APlusJapan/proxy")
    Observable<StandardBaseResult<ApjProxyResultBean<ApjRegisterResultBean>>> proxyApjRegister(@FieldMap Map<String, String> fieldMap);

    /**
     * APlus Japan
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/APlusJapan/proxy")
    Observable<StandardBaseResult<ApjProxyResultBean<Object>>> proxyApjJapanObject(@FieldMap Map<String, String> fieldMap);

    /**
     * submitHonorPurchaseData
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/honor/submit/inAppPurchaseData")
    Observable<StandardBaseResult<Object>> submitHonorPurchaseData(@FieldMap Map<String, String> fieldMap);

    /**
     * Honor Create Order
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/honor/create")
    Observable<StandardBaseResult<CreateOrderBean>> createHonorOrder(@FieldMap Map<String, String> fieldMap);

    /**
     * submitTapTapReceipt
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/taptap/submit/receipt")
    Observable<StandardBaseResult<Object>> submitTaptapReceipt(@FieldMap Map<String, String> fieldMap);

    /**
     * submitRustoreReceipt
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/order/rustore/submit/receiptV2")
    Observable<StandardBaseResult<Object>> submitRustoreReceipt(@FieldMap Map<String, String> fieldMap);

    /**
     * listAnnouncements
     */
    @FormUrlEncoded
    @Headers("tag_group:activity")
    @POST("/c/api/announcement/list")
    Observable<StandardBaseResult<AnnounceList>> listAnnouncements(@FieldMap Map<String, String> fieldMap);

    /**
     * listActivities
     */
    @FormUrlEncoded
    @Headers("tag_group:activity")
    @POST("/c/api/activity/list")
    Observable<StandardBaseResult<ActivityListBean>> listActivities(@FieldMap Map<String, String> fieldMap);

    /**
     * get kg unbind config
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/config/unbind/kg")
    Observable<StandardBaseResult<UnbindConfigBean>> getKgUnbindConfig(@FieldMap Map<String, String> fieldMap);

    /**
     * translate
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/translation/proxy")
    Observable<StandardBaseResult<TranslationBean>> translateProxy(@FieldMap Map<String, String> fieldMap);

    /**
     * translate via the given url
     */
    @FormUrlEncoded
    @POST
    Observable<TranslateBean> postTranslate(@FieldMap Map<String, String> fieldMap, @Url String url);

    /**
     * get device push state
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/device/openPush/state")
    Observable<StandardBaseResult<PushStateResultBean>> getPushState(@FieldMap Map<String, String> map);

    /**
     * getActivateCodeKGList
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/activateCode/device/kg")
    Observable<StandardBaseResult<ActivateCodeKg>> activateKgDeviceCode(@FieldMap Map<String, String> fieldMap);

    /**
     * check game IP
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/s/api/game/common/getIpInfo")
    Observable<StandardBaseResult<IpLocationResult>> getGameIpInfo(@FieldMap Map<String, String> map);

    /**
     * updates role in device
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/device/update/role")
    Observable<StandardBaseResult<Object>> updateDeviceRole(@FieldMap Map<String, String> map);

    /**
     * create inherit code
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/inherit/code/create")
    Observable<StandardBaseResult<InheritCode>> createInheritCode(@FieldMap Map<String, String> fieldMap);

    /**
     * login with inherit code
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/inherit/code/login")
    Observable<StandardBaseResult<LoginBean>> loginWithInheritCode(@FieldMap Map<String, String> fieldMap);

    /**
     * get kg config
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/config/get/kg")
    Observable<StandardBaseResult<KgBean>> getKgConfig(@FieldMap Map<String, String> map);

    /**
     * read device privacy
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/device/privacy/read")
    Observable<StandardBaseResult<Object>> readDevicePrivacy(@FieldMap Map<String, String> fieldMap);

    /**
     * get device's privacy state
     */
    @FormUrlEncoded
    @Headers({"tag_group:user", "CONNECT_TIMEOUT:2000", "READ_TIMEOUT:2000"})
    @POST("/c/api/device/privacy/state")
    Observable<StandardBaseResult<PrivacyStateBean>> getDevicePrivacyState(@FieldMap Map<String, String> fieldMap);

    /**
     * get age agreement
     */
    @FormUrlEncoded
    @Headers({"tag_group:user"})
    @POST("/c/api/user/privacy/ageAgreement")
    Observable<StandardBaseResult<UserPrivacyMap>> getAgeAgreement(@FieldMap Map<String, String> fieldMap);

    /**
     * get account age challenge url.
     */
    @FormUrlEncoded
    @Headers({"tag_group:user"})
    @POST("/c/api/user/getAgeAuthenticityUrl")
    Observable<StandardBaseResult<AgeAuthenticityUrlResult>> getAgeAuthenticityUrl(@FieldMap Map<String, String> fieldMap);

    /**
     * get challenge url.
     */
    @FormUrlEncoded
    @Headers({"tag_group:user"})
    @POST("/c/api/user/getChallengeUrl")
    Observable<StandardBaseResult<AgeAuthenticityUrlResult>> getChallengeUrl(@FieldMap Map<String, String> fieldMap);

    /**
     * get account age challenge result.
     */
    @FormUrlEncoded
    @Headers({"tag_group:user"})
    @POST("/c/api/user/getAgeAuthenticityResult")
    Observable<StandardBaseResult<AgeAuthenticityResult>> getAgeAuthenticityResult(@FieldMap Map<String, String> fieldMap);

    /**
     * get wallet info.
     */
    @FormUrlEncoded
    @Headers({"tag_group:user"})
    @POST("/c/api/user/center/wallet")
    Observable<StandardBaseResult<UserCenterWalletResult>> getUserCenterWallet(@FieldMap Map<String, String> fieldMap);

    /**
     * getUserAgeAuthenticityStatus
     */
    @FormUrlEncoded
    @Headers({"tag_group:user"})
    @POST("/c/api/user/getUserAgeAuthenticityStatus")
    Observable<StandardBaseResult<UserAgeAuthenticityStatus>> getUserAgeAuthenticityStatus(@FieldMap Map<String, String> fieldMap);

    /**
     * submit age appeal.
     */
    @FormUrlEncoded
    @Headers({"tag_group:user"})
    @POST("/c/api/user/ageAppeal")
    Observable<StandardBaseResult<KidAgeAppeal>> submitAgeAppeal(@FieldMap Map<String, String> fieldMap);

    /**
     * update kid age.
     */
    @FormUrlEncoded
    @Headers({"tag_group:user"})
    @POST("/c/api/user/updateAge/v2")
    Observable<StandardBaseResult<KidUpdateAge>> updateKidAge(@FieldMap Map<String, String> fieldMap);

    /**
     * get User Center Func Infos.
     */
    @FormUrlEncoded
    @Headers({"tag_group:user"})
    @POST("/c/api/user/center/funcInfos")
    Observable<StandardBaseResult<UserCenterFuncInfosResult>> getUserCenterFuncInfos(@FieldMap Map<String, String> fieldMap);

    /**
     * Playstation Login Url
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/user/third/playstation/loginUrl")
    Observable<StandardBaseResult<PlaystationPlatform.LoginUrlBean>> getPlaystationLoginUrl(@FieldMap Map<String, String> fieldMap);

    /**
     * get third account config.
     */
    @FormUrlEncoded
    @Headers({"tag_group:user", "CONNECT_TIMEOUT:5000", "READ_TIMEOUT:5000"})
    @POST("/c/api/config/get/thirdAccount")
    Observable<StandardBaseResult<ThirdAccountConfigBean>> getThirdAccountConfig(@FieldMap Map<String, String> fieldMap);

    /**
     * get device advertisement video
     */
    @FormUrlEncoded
    @Headers("tag_group:user")
    @POST("/c/api/device/advertisement/get")
    Observable<StandardBaseResult<AdvertisementVideoBean>> getAdvertisementVideo(@FieldMap Map<String, String> fieldMap);

    @GET
    @Streaming
    Observable<ResponseBody> getStreamWithRange(@Header("RANGE") String range, @Url String url);

    @GET
    @Streaming
    Observable<ResponseBody> getStream(@Url String url);

    /**
     * Sends the same request as getStream: a streamed GET of the given URL with no extra headers.
     * Its body is therefore returned unbuffered and still has to be read and closed by the
     * subscriber.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadStream(@Url String url);
}
