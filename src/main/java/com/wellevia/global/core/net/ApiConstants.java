/*
 * Holds the string and number constants the network layer builds requests from: relative endpoint
 * paths, one absolute URL, request parameter names, timeouts and small numeric codes. The paths
 * carry no host; ApiHttpClient in this package takes its base URL from DomainUtils.getSdkDomain.
 * Every field is a compile-time constant, so Java inlines the value into each class that uses it,
 * and changing one requires rebuilding those users.
 */
package com.wellevia.global.core.net;

/**
 * No instances or state; only static final values are read from here.
 */
public class ApiConstants {
    /**
     * The three config paths share the /c/api/config/get prefix, but getV2 and get/kg are separate
     * endpoints, not query variants of the first.
     */
    public static final String configGetPath = "/c/api/config/get";
    public static final String configGetV2Path = "/c/api/config/getV2";
    public static final String configGetKgPath = "/c/api/config/get/kg";
    //获取服务端三方登录配置模块
    public static final String configGetThirdAccountPath = "/c/api/config/get/thirdAccount";
    // 访客登录注册
    public static final String guestLoginPath = "/c/api/user/guest/login";
    /**
     * The V2 guest login and new endpoints sit beside the originals; both stay defined, so each
     * caller picks its version.
     */
    public static final String guestLoginV2Path = "/c/api/user/guest/loginV2";
    public static final String guestNewPath = "/c/api/user/guest/new";
    public static final String guestNewV2Path = "/c/api/user/guest/newV2";
    /**
     * Same guest prefix as login and new, so code matching on "/c/api/user/guest/" covers this
     * path too.
     */
    public static final String guestDeleteToUnbindPath = "/c/api/user/guest/deleteToUnbind";
    // token登录
    public static final String userTokenLoginPath = "/c/api/user/token/login";
    // 服务端密码登录、绑定、修改密码
    public static final String guestPasswordLoginPath = "/c/api/user/guest/password/login";
    /**
     * Bind and change share the guest password prefix with the login path above.
     */
    public static final String guestPasswordBindPath = "/c/api/user/guest/password/bind";
    public static final String guestPasswordChangePath = "/c/api/user/guest/password/change";
    /**
     * Binding sits under the guest prefix, while unbinding below is under /c/api/user/third.
     */
    public static final String guestBindThirdPath = "/c/api/user/guest/bind/third";
    public static final String thirdUnbindPath = "/c/api/user/third/unbind";

    // 三方账号登录
    public static final String thirdLoginPath = "/c/api/user/third/login";
    /**
     * Shares the third-party prefix with the login path above.
     */
    public static final String thirdGetUserInfoPath = "/c/api/user/third/getUserInfo";

    /**
     * The PlayStation path extends the third-party prefix with its own segments.
     */
    public static final String playstationLoginUrlPath = "/c/api/user/third/playstation/loginUrl";

    /**
     * Under /c/api, while getIpInfo below uses /s/api, the only path here with that prefix.
     */
    public static final String ipPlatformPath = "/c/api/ip/platform";
    public static final String getIpInfoPath = "/s/api/game/common/getIpInfo";

    //清除用户数据模块
    public static final String userDeleteWithoutRecoveryPath = "/c/api/user/deleteWithoutRecovery";
    /**
     * Differs from the no-recovery delete path only in its last segment.
     */
    public static final String userDeletePath = "/c/api/user/delete";

    public static final String inheritCodeCreatePath = "/c/api/user/inherit/code/create";
    /**
     * Code create and code login share one prefix and differ only in the final segment.
     */
    public static final String inheritCodeLoginPath = "/c/api/user/inherit/code/login";

    //公告
    public static final String announcementListPath = "/c/api/announcement/list";

    //会话登录模块
    public static final String bindUserListPath = "/c/api/user/bind/user/list";
    /**
     * Every bind-user path begins with bindUserPath's string, so matching by prefix on that path
     * would also hit unbind, config, list and list/role.
     */
    public static final String bindUserUnbindPath = "/c/api/user/bind/user/unbind";
    public static final String bindUserConfigPath = "/c/api/user/bind/user/config";
    public static final String bindUserListRolePath = "/c/api/user/bind/user/list/role";
    public static final String bindUserPath = "/c/api/user/bind/user";

    /**
     * Token info, delete and list share the /c/api/user/token prefix with the token login path.
     */
    public static final String userTokenInfoPath = "/c/api/user/token/info";
    public static final String userTokenDeletePath = "/c/api/user/token/delete";
    public static final String userTokenListPath = "/c/api/user/token/list";

    // 翻译接口
    public static final String translationProxyPath = "/c/api/translation/proxy";
    /**
     * The only absolute URL here: it has its own scheme and host, unlike every path constant.
     */
    public static final String googleTranslateUrl = "https://translation.googleapis.com/language/translate/v2";
    // 广告接口
    public static final String advertisementGetPath = "/c/api/device/advertisement/get";

    // 个人中心的二级界面
    public static final String walletPath = "/c/api/user/center/wallet";
    /**
     * Shares the user center prefix with the wallet path.
     */
    public static final String funcInfosPath = "/c/api/user/center/funcInfos";

    public static final String activityListPath = "/c/api/activity/list";
    /**
     * Under /c/api/user/activity, unlike the activity list above, which is under /c/api/activity.
     */
    public static final String userActivityInfoUpdatePath = "/c/api/user/activity/info/update";

    public static final String userRecoverV2Path = "/c/api/user/recoverV2";
    /**
     * Both paths sit directly under /c/api/user.
     */
    public static final String userGetPrivacyLinkPath = "/c/api/user/getPrivacyLink";

    /**
     * The age authenticity group mixes "get" method names in the path with a versioned
     * updateAge/v2 path.
     */
    public static final String userAgeAuthenticityStatusPath = "/c/api/user/getUserAgeAuthenticityStatus";
    public static final String ageAuthenticityUrlPath = "/c/api/user/getAgeAuthenticityUrl";
    public static final String ageAuthenticityResultPath = "/c/api/user/getAgeAuthenticityResult";
    public static final String challengeUrlPath = "/c/api/user/getChallengeUrl";
    public static final String updateAgeV2Path = "/c/api/user/updateAge/v2";

    /**
     * State and read are two separate endpoints under /c/api/device/privacy.
     */
    public static final String devicePrivacyStatePath = "/c/api/device/privacy/state";
    public static final String devicePrivacyReadPath = "/c/api/device/privacy/read";

    //privacy-guardian
    public static final String privacyGuardianUrlPath = "/c/api/user/privacy/guardianUrl";

    /**
     * Sits directly under /c/api/user, outside the privacy and age authenticity paths above.
     */
    public static final String ageAppealPath = "/c/api/user/ageAppeal";

    //user agreement
    public static final String userPrivacyReadPath = "/c/api/user/privacy/read";

    /**
     * Uses a camelCase segment, patcherSdk, as written.
     */
    public static final String patcherSdkQualifiedUserAwsTokenPath = "/c/api/patcherSdk/getQualifiedUserAwsToken";


    //google play服务端验单
    public static final String orderAndroidCreatePath = "/c/api/order/android/create";
    /**
     * The only path here that ends in a slash, so a segment added after it must not start with
     * another slash.
     */
    public static final String orderConfirmV2Path = "/c/api/order/confirmV2/";

    //原生渠道支付
    public static final String samsungCreatePath = "/c/api/order/samsung/create";
    /**
     * Each native channel has a create path and a submit path ending in inAppPurchaseData; the
     * Xsolla paths use confirm and an access-token step instead.
     */
    public static final String samsungSubmitPath = "/c/api/order/samsung/submit/inAppPurchaseData";
    public static final String huaweiCreatePath = "/c/api/order/huawei/create";
    public static final String huaweiSubmitPath = "/c/api/order/huawei/submit/inAppPurchaseData";
    public static final String honorCreatePath = "/c/api/order/honor/create";
    public static final String honorSubmitPath = "/c/api/order/honor/submit/inAppPurchaseData";
    public static final String flexionCreatePath = "/c/api/order/flexion/create";
    public static final String flexionSubmitPath = "/c/api/order/flexion/submit/inAppPurchaseData";
    public static final String xsollaCreatePath = "/c/api/order/xsolla/create";
    public static final String xsollaConfirmPath = "/c/api/order/xsolla/confirm";
    public static final String xsollaAccessTokenPath = "/c/api/order/xsolla/getAccessToken";

    public static final String rustoreCreatePath = "/c/api/order/rustore/create";
    /**
     * The RuStore submit path ends in receiptV2, while the TapTap path below ends in receipt.
     */
    public static final String rustoreSubmitReceiptV2Path = "/c/api/order/rustore/submit/receiptV2";

    public static final String taptapCreatePath = "/c/api/order/taptap/create";
    public static final String taptapSubmitReceiptPath = "/c/api/order/taptap/submit/receipt";

    // 解绑口令
    public static final String configUnbindKgPath = "/c/api/config/unbind/kg";
    //兑换码
    public static final String activateCodePath = "/c/api/activateCode/activate";
    //提交用户的设备信息
    public static final String activateCodeDeviceKgPath = "/c/api/activateCode/device/kg";


    // 设备管理
    public static final String deviceListPath = "/c/api/device/list";
    /**
     * The device management paths share /c/api/device with the privacy and advertisement paths.
     */
    public static final String deviceDeletePath = "/c/api/device/delete";
    public static final String deviceUpdateRolePath = "/c/api/device/update/role";
    public static final String deviceOpenPushStatePath = "/c/api/device/openPush/state";

    // onestore支付
    public static final String onestoreCreatePath = "/c/api/order/onestore/create";
    /**
     * OneStore uses create and confirm, like Xsolla, not a submit path.
     */
    public static final String onestoreConfirmPath = "/c/api/order/onestore/confirm";

    // get、set 年龄认证
    public static final String userPrivacyAgeAgreementPath = "/c/api/user/privacy/ageAgreement";

    // 根据ip查询数据
    public static final String ipGetDataPath = "/c/api/ip/getData";

    /**
     * The query is done by ndid; the same name also appears as a parameter key below.
     */
    public static final String guestExistForNdidPath = "/c/api/user/guest/existForNdid";

    /**
     * The v3 and v2 captcha checks differ only in the final segment.
     */
    public static final String gamehiverSubdomainRobotGoogleCaptchaV3Path = "/c/api/check/robot/google/captcha/v3";
    public static final String gamehiverSubdomainRobotGoogleCaptchaV2Path = "/c/api/check/robot/google/captcha/v2";

    /**
     * All loginShareCode paths share one prefix; the device list and device disable paths add a
     * device segment.
     */
    public static final String loginShareCodeGeneratePath = "/c/api/loginShareCode/generate";
    public static final String loginShareCodeLoginPath = "/c/api/loginShareCode/login";
    public static final String loginShareCodeGetTextPath = "/c/api/loginShareCode/get/text";
    public static final String loginShareCodeTokenLoginPath = "/c/api/loginShareCode/tokenLogin";
    public static final String loginShareCodeDisablePath = "/c/api/loginShareCode/disable";
    public static final String loginShareCodeDeviceListPath = "/c/api/loginShareCode/device/list";
    public static final String loginShareCodeDeviceDisablePath = "/c/api/loginShareCode/device/disable";
    public static final String loginShareCodeExistPath = "/c/api/loginShareCode/exist";


    //二维码
    public static final String loginQrcodeScanPath = "/c/api/loginQrcode/scan";
    /**
     * Scan and exist share the loginQrcode prefix.
     */
    public static final String loginQrcodeExistPath = "/c/api/loginQrcode/exist";
    //email
    public static final String emailCaptchaGetV2Path = "/c/api/email/captcha/getV2";
    /**
     * The email and phone groups mirror each other: captcha, login, bind, password login, password
     * set and password exist.
     */
    public static final String emailCaptchaLoginPath = "/c/api/email/captcha/login";
    public static final String emailBindUserPath = "/c/api/email/bind/user";
    public static final String emailLoginPasswordPath = "/c/api/email/login/password";
    public static final String emailPasswordSetPath = "/c/api/email/password/set";
    public static final String emailPasswordExistPath = "/c/api/email/password/exist";

    //phone
    public static final String phoneSmsCaptchaV2Path = "/c/api/phone/get/sms/captchaV2";
    /**
     * Phone adds a countryCode list path that has no email counterpart.
     */
    public static final String phoneLoginPath = "/c/api/phone/login";
    public static final String phoneBindUserPath = "/c/api/phone/bind/user";
    public static final String phoneLoginPasswordPath = "/c/api/phone/login/password";
    public static final String phonePasswordSetPath = "/c/api/phone/password/set";
    public static final String phonePasswordExistPath = "/c/api/phone/password/exist";
    public static final String phoneCountryCodeListPath = "/c/api/phone/countryCode/list";

    //APlusJapan
    public static final String aPlusJapanAccessTokenPath = "/c/api/APlusJapan/accessToken";
    /**
     * Paths keep the APlusJapan spelling; the apj parameter keys below use a lowercase prefix.
     */
    public static final String aPlusJapanProxyPath = "/c/api/APlusJapan/proxy";


    //event
    public static final String eventLogGetPath = "/c/api/user/event/log/get";

    //event
    public static final String eventLogRoleLoginLogIntervalPath = "/c/api/user/event/log/roleLoginLogInterval";

    /**
     * The passport paths use /api/user/v1 with snake_case names and no /c prefix, unlike most
     * paths above.
     */
    public static final String passportRegisterPath = "/api/user/v1/passport_register";
    public static final String passportLoginPath = "/api/user/v1/passport_login";
    public static final String verifyCodeWithTokenPath = "/api/user/v1/get_verify_code_with_token";
    public static final String confirmVerifyCodePath = "/api/user/v1/confirm_verify_code";
    public static final String passportForgetPasswordPath = "/api/user/v1/passport_forget_password";
    public static final String passportVerifyCodePath = "/api/user/v1/passport_verify_code";
    public static final String passportResetPasswordPath = "/api/user/v1/passport_reset_password";
    public static final String resetEmailPath = "/api/user/v1/reset_email";

    /**
     * Reissue sits under the same order/android prefix as order creation.
     */
    public static final String androidReissueOrderPath = "/c/api/order/android/reissueOrder";
    // redeem code
    public static final String redeemCodeVerifyPath = "/gc/api/redeemCode/verify";
    /**
     * Both this and the redeem verify path use the /gc/api prefix.
     */
    public static final String getRolesPath = "/gc/api/get/roles";

    //parameter
    public static final String user = "user";
    /**
     * Keys go over the wire verbatim, so the string must match the server's spelling exactly;
     * renaming a Java field is harmless, but changing a value changes the request.
     */
    public static final String email = "email";
    public static final String captcha = "captcha";
    public static final String password = "password";
    public static final String passwordOld = "passwordOld";
    public static final String sign = "sign";
    public static final String token = "token";
    public static final String uid = "uid";
    public static final String userId = "userId";
    public static final String key = "key";
    public static final String format = "format";
    /**
     * The single-letter key is used as it stands.
     */
    public static final String q = "q";
    public static final String text = "text";
    public static final String countryCode = "countryCode";
    public static final String phoneNumber = "phoneNumber";
    public static final String smsCode = "smsCode";
    public static final String thirdType = "thirdType";
    public static final String thirdId = "thirdId";
    public static final String thirdAuthToken = "thirdAuthToken";
    public static final String thirdUsername = "thirdUsername";
    public static final String thirdEmail = "thirdEmail";
    public static final String thirdAvatar = "thirdAvatar";
    public static final String thirdCode = "thirdCode";
    /**
     * Stored as the exact casing disableNdid; keys are case-sensitive strings.
     */
    public static final String disableNdid = "disableNdid";
    public static final String gamePaySuccessUrl = "gamePaySuccessUrl";
    public static final String serverId = "serverId";
    public static final String payType = "payType";
    public static final String productId = "productId";
    public static final String orderAmount = "orderAmount";
    public static final String orderCurrency = "orderCurrency";
    public static final String orderId = "orderId";
    public static final String roleId = "roleId";
    public static final String gameRoleId = "gameRoleId";
    public static final String gameRoleLevel = "gameRoleLevel";
    public static final String gameRoleVipLevel = "gameRoleVipLevel";
    public static final String gameServerId = "gameServerId";
    /**
     * The Android receipt and its signature are sent under two separate keys.
     */
    public static final String receiptAndroid = "receiptAndroid";
    public static final String receiptSignatureAndroid = "receiptSignatureAndroid";
    public static final String productQuantity = "productQuantity";
    public static final String roleLevel = "roleLevel";
    public static final String roleVipLevel = "roleVipLevel";
    public static final String ndid = "ndid";
    public static final String deviceCountMax = "deviceCountMax";
    public static final String target = "target";
    public static final String gameOrderId = "gameOrderId";
    public static final String inAppPurchaseData = "inAppPurchaseData";
    /**
     * Purchase data and its signature also use two separate keys, distinct from the Android
     * receipt keys.
     */
    public static final String inAppDataSignature = "inAppDataSignature";
    public static final String expireTimeFromNow = "expireTimeFromNow";
    public static final String deviceInfo = "deviceInfo";
    public static final String timestamp = "timestamp";
    public static final String thirdOrderId = "thirdOrderId";
    public static final String sdkOrderId = "sdkOrderId";
    public static final String googleId = "googleId";
    public static final String appleIdentityToken = "appleIdentityToken";
    public static final String twitterTokenSecret = "twitterTokenSecret";
    public static final String lineIdToken = "lineIdToken";
    public static final String textFrom = "textFrom";
    public static final String gatewayOrderId = "gatewayOrderId";
    public static final String pushToken = "pushToken";
    public static final String openPush = "openPush";
    public static final String langTo = "langTo";
    public static final String eventsLogged = "eventsLogged";
    public static final String invoiceId = "invoiceId";
    public static final String extra = "extra";
    /**
     * Holds the same string as sdkOrderId, so either field produces the same key.
     */
    public static final String sdkOrderIdAlt = "sdkOrderId";
    public static final String extraJSONInfo = "extraJSONInfo";
    public static final String gameExtraInfo = "gameExtraInfo";
    public static final String showtimeType = "showtimeType";
    public static final String productName = "productName";
    public static final String inheritCode = "inheritCode";
    public static final String offlineDuration = "offlineDuration";
    public static final String branchName = "branchName";
    public static final String rustorePurchaseToken = "rustorePurchaseToken";
    public static final String appId = "appId";
    public static final String activityId = "activityId";
    /**
     * The three apj keys share a prefix; the body, token and path travel under separate keys.
     */
    public static final String apjHttpBody = "apjHttpBody";
    public static final String apjAccessToken = "apjAccessToken";
    public static final String apjHttpPath = "apjHttpPath";
    public static final String translationType = "translationType";
    public static final String showType = "showType";
    public static final String redeemCode = "redeemCode";

    /**
     * Written in HTTP header-name form, unlike the camelCase body keys around it.
     */
    public static final String xClientData = "X-Client-Data";
    public static final String agree = "agree";
    public static final String shareCode = "shareCode";
    public static final String loginQrcode = "loginQrcode";
    public static final String tokenGuest = "tokenGuest";
    public static final String uidGuest = "uidGuest";
    public static final String userTokenList = "userTokenList";
    /**
     * Holds the same string as thirdType, so either constant gives the same key.
     */
    public static final String thirdType1 = "thirdType";
    public static final String activity = "activity";
    /**
     * The only snake_case key in this group.
     */
    public static final String tagGroup = "tag_group";
    public static final String gcode = "gcode";
    /**
     * ApiHttpClient passes this with TimeUnit.MILLISECONDS, so 10000 means a 10-second connect
     * timeout.
     */
    public static final int CONNECT_TIME_OUT = 10000;
    /**
     * Also read as milliseconds: each read may wait up to 10 seconds, separately from the connect
     * timeout, so a slow call can take longer than 10 seconds in total.
     */
    public static final int READ_TIME_OUT = 10000;
    /**
     * Each CODE_n holds exactly n and the name adds nothing beyond the value; the declaration
     * order is not numeric, since CODE_4 follows CODE_10 and CODE_3 follows CODE_12.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_5 = 5;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_4 = 4;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_3 = 3;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    /**
     * Long-typed copies of 1, 11, 14 and 19, each of which also exists as an int CODE_ constant.
     */
    public static final long LONG_1 = 1;
    public static final long LONG_11 = 11;
    public static final long LONG_14 = 14;
    public static final long LONG_19 = 19;
    public static final int STATE_ENABLED = 1;
    public static final int STATE_DISABLED = 0;
    /**
     * Equal to STATE_ENABLED, so using the default means the enabled value 1.
     */
    public static final int STATE_DEFAULT = 1;
    /**
     * Same 1/0 scheme as the STATE_ pair; the switch and result pairs are interchangeable by
     * value.
     */
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 0;
    public static final int RESULT_YES = 1;
    public static final int RESULT_NO = 0;
    /**
     * LEVEL_n holds n, from 2 to 5.
     */
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
}
