/*
 * Collects the string literals the record module passes around: parameter keys such as uid,
 * order_id and language, login-platform labels such as Google or Steam, and a long catalogue of
 * event names for login, binding, age verification, payment, resource download and privacy
 * screens. Every member is a static final String set from a literal, so the compiler inlines each
 * value into the classes that read it, and a changed value reaches those callers only once they
 * are recompiled too. Members without the public modifier are visible only inside this package.
 * There is no state to share and no call order to keep, since the class holds nothing but
 * constants.
 */
package com.wellevia.global.core.moudle.record.sdk;

/**
 * Holds only constants, with no fields to set and no methods, so creating an instance gives
 * nothing that the static members don't already give.
 */
public class RecordConstants {
    /**
     * Key for a time value; the literal is the bare lowercase word, so whatever reads the recorded
     * data must look it up under exactly that spelling.
     */
    public static final String time = "time";

    /**
     * 结果
     */
    static final String resultName = "result";
    /**
     * 错误
     */
    static final String errorName = "error";

    /**
     * 参数类型名
     */
    public static final String typeName = "type";

    /**
     * sdk 版本号
     */
    public static final String versionCode = "versionCode";
    /**
     * url 链接
     */
    static final String url = "url";

    /**
     * 用户的唯一标识
     */
    public static final String uid = "uid";

    /**
     * 订单信息
     */
    public static final String orderId = "order_id";
    /**
     * The literal is all lowercase with no separator, unlike orderId's underscore form, so the
     * naming pattern of one key can't be used to predict another; copy the exact literal when
     * matching.
     */
    public static final String serverId = "serverid";
    /**
     * 操作系统类型
     */
    public static final String osType = "ostype";
    /**
     * 语言
     */
    public static final String language = "language";
    /**
     * Holds the same literal as language, so the two names are interchangeable under equals and a
     * map keyed by one is found by the other; changing only one of them would split the key in
     * two.
     */
    public static final String languageKey = "language";
    /**
     * 产品编码
     */
    public static final String productId = "productid";
    /**
     * 订单号
     */
    public static final String orderIdTo = "orderid";
    /**
     * 游戏订单号
     */
    public static final String gameOrderId = "game_order_id";
    /**
     * 用户角色
     */
    public static final String roleId = "roleid";
    /**
     * 用户token
     */
    public static final String token = "token";

    /**
     * fb
     */
    static final String fbRegistrationMethodKey = "fb_registration_method";
    /**
     * Package-private, so only code in this package can name it; it carries an fb_ prefix while
     * contentId further down holds the unprefixed content_id.
     */
    static final String fbContentId = "fb_content_id";
    /**
     * Also package-private and prefixed; it pairs with currencyType below, which uses camelCase
     * instead, so the two currency keys never match each other.
     */
    static final String fbCurrency = "fb_currency";
    /**
     * The unprefixed counterpart of fbRegistrationMethodKey; the two literals differ by the fb_
     * prefix, so they name separate keys.
     */
    public static final String registrationMethod = "registration_method";
    public static final String contentId = "content_id";
    /**
     * Written in camelCase, unlike the snake_case fb_currency key, so a reader looking for a
     * currency field must know which of the two spellings was recorded.
     */
    public static final String currencyType = "currencyType";
    public static final String amount = "amount";
    /**
     * Repeats the literal held by amount, so both names lead to one key; keep them equal or
     * records written through each will no longer line up.
     */
    public static final String amountKey = "amount";
    /**
     * Key for the adid value, distinct from getAdid on the next line, which holds a separate
     * literal.
     */
    public static final String adid = "adid";
    /**
     * A separate name from adid; the two literals differ, so one can't stand in for the other in a
     * lookup.
     */
    public static final String getAdid = "getAdid";

    /*
     * errorCode
     * */
    public static final String errorCode = "errorCode";
    /**
     * Pairs with errorCode above; both are camelCase, unlike the lowercase error key, so the three
     * are separate keys.
     */
    public static final String errorMsg = "errorMsg";
    /*
     * ndid
     * */
    public static final String ndid = "ndid";

    /**
     * First_pay
     */
    static final String firstPay = "First_pay";

    /**
     * The only entry in this small group that is public; startSDK and startGame below are
     * package-private.
     */
    public static final String open = "open";
    /**
     * Package-private; visible only inside this package.
     */
    static final String startSDK = "startSDK";
    /**
     * Package-private like startSDK; its literal matches the field name exactly.
     */
    static final String startGame = "startGame";

    /**
     * First of nine package-private monitor names covering login begin, success, error and cancel
     * and then the order and payment outcomes; each literal matches its field name, so a name seen
     * in recorded data maps straight back to the field.
     */
    static final String monitorLoginBeginSDK = "monitorLoginBeginSDK";
    /**
     * Login success counterpart to monitorLoginBeginSDK, in the same monitor family.
     */
    static final String monitorLoginSuccessSDK = "monitorLoginSuccessSDK";
    /**
     * Login error case of the monitor family.
     */
    static final String monitorLoginErrorSDK = "monitorLoginErrorSDK";
    /**
     * Login cancel case; together with the three lines above it gives one name per login outcome.
     */
    static final String monitorLoginCancelSDK = "monitorLoginCancelSDK";
    /**
     * Begins the order half of the monitor family, which continues with an invalid-product case
     * and three payment outcomes.
     */
    static final String monitorCreateOrderSDK = "monitorCreateOrderSDK";
    /**
     * The literal keeps the lowercase "id" in Productid exactly as the field name spells it, so a
     * case-sensitive match must use that form.
     */
    static final String monitorInvalidProductidSDK = "monitorInvalidProductidSDK";
    /**
     * Payment success outcome of the monitor family.
     */
    static final String monitorPaySuccessSDK = "monitorPaySuccessSDK";
    /**
     * Payment error outcome.
     */
    static final String monitorPayErrorSDK = "monitorPayErrorSDK";
    /**
     * Payment cancel outcome, closing the monitor set of nine.
     */
    static final String monitorPayCancelSDK = "monitorPayCancelSDK";

    /**
     * Package-private and distinct from loginBegin and loginSuccessSDK below, which are separate
     * literals.
     */
    static final String loginSDK = "loginSDK";
    /**
     * Package-private name whose literal is the lowercase word itself.
     */
    static final String retrofit = "retrofit";

    /**
     * 商品
     */
    public static final String products = "products";

    /**
     * sdk 版本号
     */
    static final String sdkVersion = "2.4.0";

    /**
     * openCustomerService
     */
    static final String openCustomerService = "openCustomerService";

    /**
     * loginBegin
     */
    static final String loginBegin = "loginBegin";
    /**
     * loginSuccessSDK
     */
    static final String loginSuccessSDK = "loginSuccessSDK";
    /**
     * loginFailSDK
     */
    static final String loginFailSDK = "loginFailSDK";
    /**
     * 登录方式
     */
    static final String loginWay = "loginway";
    /**
     * translateSuccessSDK
     */
    public static final String translateSuccessSDK = "translateSuccessSDK";
    /**
     * translateFailSDK
     */
    public static final String translateFailSDK = "translateFailSDK";
    /**
     * showUserCenterView
     */
    static final String showUserCenterView = "showUserCenterView";
    /**
     * user
     */
    public static final String user = "user";
    /**
     * guest
     */
    public static final String guest = "Guest";
    /**
     * guest_password
     */
    public static final String guestPassword = "guest_password";
    /**
     * facebook
     */
    public static final String facebook = "Facebook";
    /**
     * WeChat
     */
    public static final String weChat = "WeChat";
    /**
     * google
     */
    public static final String google = "Google";
    /**
     * Apple
     */
    public static final String apple = "Apple";
    /**
     * Phone
     */
    public static final String phone = "Phone";
    /**
     * Email
     */
    public static final String email = "Email";
    /**
     * VK
     */
    public static final String vk = "VK";
    /**
     * Yandex
     */
    public static final String yandex = "Yandex";
    /**
     * MailRu
     */
    public static final String mailRu = "MailRu";
    /**
     * Infiplay
     */
    public static final String infiplay = "Infiplay";
    /**
     * Steam
     */
    public static final String steam = "Steam";
    /**
     * playstation
     */
    public static final String playstation = "playstation";
    /**
     * Google play
     */
    public static final String googlePlay = "GooglePlay";
    /**
     * Huawei
     */
    public static final String huawei = "Huawei";
    /**
     * Crunchyroll
     */
    public static final String crunchyroll = "Crunchyroll";
    /**
     * APlus
     */
    public static final String aPlus = "APlus";
    /**
     * ShareCode
     */
    public static final String shareCode = "ShareCode";
    /**
     *  Tiktok
     */
    public static final String tiktok = "Tiktok";
    /**
     *  X
     */
    public static final String xPlatform = "X";
    /**
     *  Naver
     */
    public static final String naver = "Naver";
    /**
     *  Line
     */
    public static final String line = "Line";
    /**
     *  Discord
     */
    public static final String discord = "Discord";
    /**
     *  Honor
     */
    public static final String honor = "Honor";
    /**
     *  Telegram
     */
    public static final String telegram = "Telegram";
    /**
     *  Instagram
     */
    public static final String instagram = "Instagram";
    /*
     * 点击登录界面上的 PP tips
     * */
    static final String clickPPTipsOnLoginPage = "clickPPTipsOnLoginPage";
    /*
     * 弹出隐私条款
     * */
    static final String openTermsViewWhenLogin = "openTermsViewWhenLogin";
    /*
     * 弹出隐私条款界面
     * */
    static final String openTermsSubpageView = "openTermsSubpageView";
    /**
     * Sits in the terms-screen group between openTermsSubpageView and clickAgreeAllButton;
     * package-private.
     */
    static final String clickTermsButton = "clickTermsButton";

    /*
     * 隐私条款界面的 同意所有 点击
     * */
    static final String clickAgreeAllButton = "clickAgreeAllButton";
    /**
     * Package-private, in the same terms-screen group as clickAgreeAllButton above.
     */
    static final String clickEnterGameButton = "clickEnterGameButton";

    /*
     * showFastLoginView
     * */
    static final String showFastLoginView = "showFastLoginView";
    /**
     * Package-private, next to showFastLoginView; the two literals differ, so they name separate
     * events.
     */
    static final String showNewGuestView = "showNewGuestView";

    /*
     * openFastLoginListView
     * */
    static final String openFastLoginListView = "openFastLoginListView";
    /**
     * Package-private and without any screen name in its literal, unlike the Kid-suffixed
     * createAccountKid that follows.
     */
    static final String clickCreateButton = "clickCreateButton";

    /**
     * Public, and the first of the entries whose literals end in Kid, which run through the
     * age-verification and guardian names below.
     */
    public static final String createAccountKid = "createAccountKid";
    /**
     * Public Kid entry; its literal matches the field name.
     */
    public static final String changeCountryKid = "changeCountryKid";

    // 展示年龄确认界面
    public static final String showAgeViewKid = "showAgeViewKid";
    // 关闭年龄确认界面
    public static final String closeAgeVerifyKid = "closeAgeVerifyKid";
    // 年龄确认（Confirm）
    public static final String confirmAgeKid = "confirmAgeKid";
    // 年龄确认（Cancel）
    public static final String cancelAgeKid = "cancelAgeKid";
    // 有年龄确认入口 的用户继续登录游戏
    public static final String haveAgeGateKid = "haveAgeGateKid";
    // 无年龄确认入口 的用户继续登录游戏
    public static final String noAgeGateKid = "noAgeGateKid";
    // 年龄认证结果 （KID）
    public static final String ageVerifyResultKid = "ageVerifyResultKid";
    /**
     * Its literal differs from ageVerifyResultKid above, so the two are separate names even though
     * both end in ResultKid.
     */
    public static final String verifyResultKid = "verifyResultKid";
    /**
     * Public Kid entry, literal equal to the field name.
     */
    public static final String retryVerifyKid = "retryVerifyKid";
    /**
     * Separate from finishVerifyKid further down; the two literals differ.
     */
    public static final String finishAgeVerifyKid = "finishAgeVerifyKid";
    /**
     * Public Kid entry, literal equal to the field name.
     */
    public static final String checkAgeKid = "checkAgeKid";
    /**
     * Public Kid entry, literal equal to the field name.
     */
    public static final String newRegisterKid = "newRegisterKid";
    /**
     * Opens the parent-guardian page trio; the close and finish names follow.
     */
    public static final String openParentGuardianPageKid = "openParentGuardianPageKid";
    /**
     * Close case of the parent-guardian page trio.
     */
    public static final String closeParentGuardianPageKid = "closeParentGuardianPageKid";
    /**
     * Finish case of the parent-guardian page trio.
     */
    public static final String finishParentGuardianPageKid = "finishParentGuardianPageKid";
    /**
     * Cancel side of the guardian notice; confirmNoticeParentGuardianKid is the confirm side.
     */
    public static final String cancelNoticeParentGuardianKid = "cancelNoticeParentGuardianKid";
    /**
     * Confirm side of the guardian notice, paired with the cancel name above.
     */
    public static final String confirmNoticeParentGuardianKid = "confirmNoticeParentGuardianKid";
    // 申诉（KID）
    public static final String appealKid = "appealKid";
    /**
     * Distinct from finishAgeVerifyKid; each literal names its own event.
     */
    public static final String finishVerifyKid = "finishVerifyKid";
    /**
     * Separate from the confirm and cancel notice names above; its literal carries neither word.
     */
    public static final String noticeParentGuardianKid = "noticeParentGuardianKid";

    /**
     * Package-private, distinct from clickGuestButton further down.
     */
    static final String clickNewGuestButton = "clickNewGuestButton";

    /**
     * Public entry, literal equal to the field name.
     */
    public static final String googleServiceInfo = "googleServiceInfo";
    /**
     * Public entry, literal equal to the field name.
     */
    public static final String getObb = "getObb";

    /**
     * Begins the group of public OBB result names that runs through noObb below.
     */
    public static final String obbMatch = "obbMatch";

    public static final String mainObbMatch = " mainObbMatch"; // mainObb 正确
    /**
     * Public OBB result name, literal equal to the field name.
     */
    public static final String patchObbMatch = "patchObbMatch"; // patchObb 正确
    /**
     * Public OBB result name, literal equal to the field name.
     */
    public static final String unmatchAll = "unmatchAll"; // main 和patch 都不正确
    /**
     * Differs from obbMatch above only in its wording, so the two literals never compare equal.
     */
    public static final String obbUnmatch = "obbUnmatch";
    /**
     * Last of the OBB result names.
     */
    public static final String noObb = "noObb";

    /**
     * Package-private, literal equal to the field name.
     */
    static final String clickCancelButton = "clickCancelButton";

    /**
     * The literal uses an underscore and a capital L, unlike the camelCase field name, so a
     * case-sensitive match must use the literal exactly as written.
     */
    static final String newLogin = "New_Login";
    /**
     * Literal is the capitalised word, distinct from New_Login above.
     */
    static final String login = "Login";

    // clickFastLoginButton
    static final String clickFastLoginButton = "clickFastLoginButton";
    // 快捷登录时点击其他登录方式
    static final String clickFastOtherLoginButton = "clickFastOtherLoginButton";

    // 点击 游客登录
    public static final String clickGuestButton = "clickGuestButton";

    // 点击第三方登录按钮打点
    public static final String clickGoogleLoginButton = "clickGoogleLoginButton";
    /**
     * The literal spells the platform short form used in the field name, not the full word held by
     * facebook above.
     */
    public static final String clickFbLoginButton = "clickFbLoginButton";
    /**
     * Public login-button name.
     */
    public static final String clickWeChatLoginButton = "clickWeChatLoginButton";
    /**
     * Public login-button name; clickLineBindButton further down is the separate binding name for
     * the same platform.
     */
    public static final String clickLineLoginButton = "clickLineLoginButton";
    /**
     * Public login-button name; clickHuaweiBindButton is its binding counterpart.
     */
    public static final String clickHuaweiLoginButton = "clickHuaweiLoginButton";
    /**
     * Public login-button name; clickHonorBindButton is its binding counterpart.
     */
    public static final String clickHonorLoginButton = "clickHonorLoginButton";
    /**
     * Its literal names Twitter, whereas the platform label xPlatform above holds X, so the two
     * spellings don't match each other.
     */
    public static final String clickTwitterLoginButton = "clickTwitterLoginButton";
    /**
     * Uses a Gp short form that matches no platform label above; the literal must be copied
     * exactly.
     */
    public static final String clickGpLoginButton = "clickGpLoginButton";
    /**
     * Public login-button name; clickVkBindButton is its binding counterpart.
     */
    public static final String clickVkLoginButton = "clickVkLoginButton";
    /**
     * Public login-button name; clickPhoneBindButton is its binding counterpart.
     */
    public static final String clickPhoneLoginButton = "clickPhoneLoginButton";
    /**
     * Public login-button name; clickSteamBindButton is its binding counterpart.
     */
    public static final String clickSteamLoginButton = "clickSteamLoginButton";
    /**
     * Public login-button name; clickEmailBindButton is its binding counterpart.
     */
    public static final String clickEmailLoginButton = "clickEmailLoginButton";
    /**
     * Public login-button name; clickAppleBindButton is its binding counterpart.
     */
    public static final String clickAppleLoginButton = "clickAppleLoginButton";
    /**
     * Uses MigrateCode, while the shareCode and inheritCode names elsewhere use other words, so
     * each literal must be matched as written.
     */
    public static final String clickMigrateCodeLoginButton = "clickMigrateCodeLoginButton";
    /**
     * CR short form, matching openCRLoginView and clickCRBindButton further down.
     */
    public static final String clickCRLoginButton = "clickCRLoginButton";
    /**
     * Public login-button name; clickYandexBindButton is its binding counterpart.
     */
    public static final String clickYandexLoginButton = "clickYandexLoginButton";
    /**
     * Spells Mailru with a lowercase r, while the platform label mailRu holds MailRu, so the two
     * differ in case.
     */
    public static final String clickMailruLoginButton = "clickMailruLoginButton";
    /**
     * APJ short form, matching the APJ login and binding view names further down.
     */
    public static final String clickAPJLoginButton = "clickAPJLoginButton";
    /**
     * Package-private though it sits among public login-button names, so it is reachable only
     * inside this package.
     */
    static final String openOtherSettingsView = "openOtherSettingsView";
    /**
     * Capital P in InfiPlay, while the platform label infiplay holds Infiplay, so the two differ
     * in case.
     */
    public static final String clickInfiPlayLoginButton = "clickInfiPlayLoginButton";
    /**
     * Package-private, like openOtherSettingsView two lines up.
     */
    static final String clickDeleteTokenButton = "clickDeleteTokenButton";
    /**
     * A bind name placed among login names; the guest PlayStation login name sits near the end of
     * the class.
     */
    public static final String clickPlaystationBindButton = "clickPlaystationBindButton";
    /**
     * Public login-button name; clickNaverBindButton is its binding counterpart.
     */
    public static final String clickNaverLoginButton = "clickNaverLoginButton";
    /**
     * A bind name placed in the login list; its login counterpart is clickLineLoginButton.
     */
    public static final String clickLineBindButton = "clickLineBindButton";
    /**
     * Public entry, literal equal to the field name.
     */
    public static final String clickSelectCountry = "clickSelectCountry";

    // 点击第三方绑定按钮打点
    public static final String clickFbBindButton = "clickFbBindButton";
    /**
     * Binding counterpart of clickGoogleLoginButton.
     */
    public static final String clickGoogleBindButton = "clickGoogleBindButton";
    /**
     * Binding name for the GooglePlay label; the login side uses the Gp short form instead.
     */
    public static final String clickGooglePlayBindButton = "clickGooglePlayBindButton";
    /**
     * Binding counterpart of clickPhoneLoginButton.
     */
    public static final String clickPhoneBindButton = "clickPhoneBindButton";
    /**
     * Binding counterpart of clickVkLoginButton.
     */
    public static final String clickVkBindButton = "clickVkBindButton";
    /**
     * Binding counterpart of clickNaverLoginButton.
     */
    public static final String clickNaverBindButton = "clickNaverBindButton";
    /**
     * Binding counterpart of clickWeChatLoginButton.
     */
    public static final String clickWeChatBindButton = "clickWeChatBindButton";
    /**
     * Binding counterpart of clickTwitterLoginButton, and named Twitter as well.
     */
    public static final String clickTwitterBindButton = "clickTwitterBindButton";
    /**
     * Binding counterpart of clickYandexLoginButton.
     */
    public static final String clickYandexBindButton = "clickYandexBindButton";
    /**
     * Keeps the lowercase r of Mailru, like the login name.
     */
    public static final String clickMailruBindButton = "clickMailruBindButton";
    /**
     * Keeps the capital P of InfiPlay, like the login name.
     */
    public static final String clickInfiPlayBindButton = "clickInfiPlayBindButton";
    /**
     * Binding counterpart of clickHuaweiLoginButton.
     */
    public static final String clickHuaweiBindButton = "clickHuaweiBindButton";
    /**
     * Binding counterpart of clickHonorLoginButton.
     */
    public static final String clickHonorBindButton = "clickHonorBindButton";
    /**
     * Binding counterpart of clickSteamLoginButton.
     */
    public static final String clickSteamBindButton = "clickSteamBindButton";
    /**
     * Binding counterpart of clickAppleLoginButton.
     */
    public static final String clickAppleBindButton = "clickAppleBindButton";
    /**
     * Binding counterpart of clickAPJLoginButton; the APJ binding-view names follow further down.
     */
    public static final String clickAPJBindButton = "clickAPJBindButton";

    /*
     * clickOtherSettingsButton
     * */
    static final String clickOtherSettingsButton = "clickOtherSettingsButton";
    /**
     * Package-private; names the delete button on the other-settings view, which the
     * openOtherSettingsView name above covers.
     */
    static final String clickDeleteAccountButtonOnOtherSettingsView = "clickDeleteAccountButtonOnOtherSettingsView";
    /**
     * Restore choice on the restore-account view; clickDeleteNowButtonOnRestoreAccountView is the
     * opposite choice.
     */
    static final String clickRestoreAccountButtonOnRestoreAccountView = "clickRestoreAccountButtonOnRestoreAccountView";
    /**
     * Delete-now choice on the same restore-account view.
     */
    static final String clickDeleteNowButtonOnRestoreAccountView = "clickDeleteNowButtonOnRestoreAccountView";

    /*
     * openPhoneLoginView
     * */
    static final String openPhoneLoginView = "openPhoneLoginView";
    /*
     * openPhoneBindingView
     * */
    static final String openPhoneBindingView = "openPhoneBindingView";

    // / clickAreaButtonOnPhoneLoginView   点击手机登录界面上的国家选择按钮行为
    static final String clickAreaButtonOnPhoneLoginView = "clickAreaButtonOnPhoneLoginView";
    // / clickAreaButtonOnPhoneBingingView   点击手机绑定界面上的国家选择按钮行为
    static final String clickAreaButtonOnPhoneBingingView = "clickAreaButtonOnPhoneBingingView";

    // / clickSendButtonOnPhoneLoginView  点击手机登录界面的发送验证码按钮
    static final String clickSendButtonOnPhoneLoginView = "clickSendButtonOnPhoneLoginView";
    // / clickSendButtonOnPhoneBindingView 点击手机绑定界面的发送验证码按钮
    static final String clickSendButtonOnPhoneBindingView = "clickSendButtonOnPhoneBindingView";

    // / clickLoginButtonOnPhoneLoginView  点击手机登录界面的登录按钮
    static final String clickLoginButtonOnPhoneLoginView = "clickLoginButtonOnPhoneLoginView";
    // / clickLoginButtonOnPhoneBindingView 点击手机绑定界面的登录按钮
    static final String clickLoginButtonOnPhoneBindingView = "clickLoginButtonOnPhoneBindingView";

    // / clickDeleteGuestButton  点击游客账号重设按钮行为
    public static final String clickDeleteGuestButton = "clickdeleteGuestButton";
    /**
     * Public entry, separate from clickDeleteGuestButton above, whose literal starts with a
     * lowercase d after click.
     */
    public static final String deleteGuest = "deleteGuest";

    /*
     * clickNewLoginButton
     * */
    static final String clickNewLoginButton = "clickNewLoginButton";

    // / clickChangeAccountButton  点击切换账号按钮行为
    static final String clickChangeAccountButton = "clickChangeAccountButton";

    // 迁移码登录
    static final String clickLoginButtonOnMigrateCodeLoginView = "clickLoginButtonOnMigrateCodeLoginView";
    /**
     * Confirm choice on the migrate-code tips view; the cancel choice follows.
     */
    static final String clickLoginButtonOnMigrateCodeLoginTipsView = "clickLoginButtonOnMigrateCodeLoginTipsView";
    /**
     * Cancel choice on the migrate-code tips view.
     */
    static final String clickCancelButtonOnMigrateCodeLoginTipsView = "clickCancelButtonOnMigrateCodeLoginTipsView";
    /**
     * Save action on the migrate-code view, separate from the login names above.
     */
    static final String clickSaveButtonOnMigrateCodeView = "clickSaveButtonOnMigrateCodeView";

    // 帮助
    static final String clickHelpButton = "clickHelpButton";
    /**
     * Pairs with clickHelpButton; one name for the button and one for the view it opens.
     */
    static final String openHelpView = "openHelpView";

    // 设备
    static final String clickDeviceButton = "clickDeviceButton";
    /**
     * Pairs with clickDeviceButton in the same button-then-view pattern as help.
     */
    static final String openDeviceView = "openDeviceView";

    // 推送条款
    static final String agreePushTerms = "agreePushTerms";
    /**
     * Opposite choice to agreePushTerms above.
     */
    static final String disagreePushTerms = "disagreePushTerms";

    // / openEmailBindingView
    public static final String openEmailBindingView = "openEmailBindingView";
    // / clickEmailBindButton
    public static final String clickEmailBindButton = "clickEmailBindButton";

    // / openEmailLoginView
    public static final String openEmailLoginView = "openEmailLoginView";
    // / clickSendButtonOnEmailLoginView
    public static final String clickSendButtonOnEmailLoginView = "clickSendButtonOnEmailLoginView";
    // / clickLoginButtonOnEmailLoginView
    public static final String clickLoginButtonOnEmailLoginView = "clickLoginButtonOnEmailLoginView";

    // / clickSendButtonOnEmailBindingView
    public static final String clickSendButtonOnEmailBindingView = "clickSendButtonOnEmailBindingView";
    // / clickLoginButtonOnEmailBindingView
    public static final String clickLoginButtonOnEmailBindingView = "clickLoginButtonOnEmailBindingView";

    //openCRLoginView
    public static final String openCRLoginView = "openCRLoginView";
    //openCRBindingView
    public static final String openCRBindingView = "openCRBindingView";
    //clickCRBindButton
    public static final String clickCRBindButton = "clickCRBindButton";

    // QRCodeButton
    public static final String clickQRCodeButton = "clickQRCodeButton";

    // 扫码登录成功
    public static final String qrCodeLoginSuccess = "QRCodeLoginSuccess";

    // 扫码登录失败
    public static final String qrCodeLoginError = "QRCodeLoginError";

    // 扫码登录切换账号
    public static final String qrCodeClickChangeAccountButton = "QRCodeClickChangeAccountButton";

    // clickShareCodeLoginButton
    public static final String clickShareCodeLoginButton = "clickShareCodeLoginButton";

    // 绑定成功
    public static final String bindSuccess = "bindSuccess";

    // 绑定失败
    public static final String bindFail = "bindFail";

    // 解绑成功
    public static final String unbindSuccess = "unbindSuccess";

    // 解绑失败
    public static final String unbindFail = "unbindFail";

    // GetDeeplinkParams
    public static final String getDeeplinkParams = "getDeeplinkParams";
    // DeeplinkAppGame
    public static final String deeplinkAppGame = "deeplinkAppGame";

    // openAPJLoginView
    public static final String openAPJLoginView = "openAPJLoginView";
    // clickLoginButtonOnAPJLoginView
    public static final String clickLoginButtonOnAPJLoginView = "clickLoginButtonOnAPJLoginView";
    // clickDeviceVerifButtonOnAPJLoginView
    public static final String clickDeviceVerifButtonOnAPJLoginView = "clickDeviceVerifButtonOnAPJLoginView";
    // clickResetPasswordButtonOnAPJLoginView
    public static final String clickResetPasswordButtonOnAPJLoginView = "clickResetPasswordButtonOnAPJLoginView";
    // openAPJBindingView
    public static final String openAPJBindingView = "openAPJBindingView";
    // clickBindButtonOnAPJBindingView
    public static final String clickBindButtonOnAPJBindingView = "clickBindButtonOnAPJBindingView";
    // clickDeviceVerifButtonOnAPJBindingView
    public static final String clickDeviceVerifButtonOnAPJBindingView = "clickDeviceVerifButtonOnAPJBindingView";

    // regSuccessAPJ
    public static final String regSuccessAPJ = "regSuccessAPJ";
    // regFailAPJ
    public static final String regFailAPJ = "regFailAPJ";
    // resetPasswordSuccessAPJ
    public static final String resetPasswordSuccessAPJ = "resetPasswordSuccessAPJ";
    // resetPasswordFailAPJ
    public static final String resetPasswordFailAPJ = "resetPasswordFailAPJ";

    // clickRegButtonOnAPJLoginView
    public static final String clickRegButtonOnAPJLoginView = "clickRegButtonOnAPJLoginView";

    // loginByShareCode
    public static final String loginByShareCode = "loginByShareCode";

    // createShareCode
    public static final String createShareCode = "createShareCode";
    /**
     * Public share-code name sitting between createShareCode and getShareCode.
     */
    public static final String invalidateShareCode = "invalidateShareCode";
    /**
     * Public share-code name, literal equal to the field name.
     */
    public static final String getShareCode = "getShareCode";
    // inheritCode
    public static final String inheritCode = "InheritCode";
    // disableDeviceShareCode
    public static final String disableDeviceShareCode = "disableDeviceShareCode";

    // failed
    public static final String failed = "failed";
    // success
    public static final String success = "success";
    // cancel
    public static final String cancel = "cancel";

    // 点击绑定账号按钮
    static final String clickBindAccountButton = "clickBindAccountButton";
    // calllogout
    static final String calllogout = "calllogout";

    // showLoginView
    static final String showLoginView = "showLoginView";
    // showBindView
    static final String showBindView = "showBindView";

    /**
     * Package-private; unlike the other call names, the literal keeps "third" in lowercase right
     * after "call".
     */
    static final String callthirdLoginByGame = "callthirdLoginByGame";

    //push 打点
    public static final String pushServeridAndroid = "push_serverid_%s_android";

    /**
     * A format template with one %s slot, filled in with String.format; passing no argument there
     * throws, and extra arguments are ignored.
     */
    public static final String pushDeviceAndroid = "push_device_%s_android";

    /**
     * Same single-%s template form as the two push names above, so it needs exactly one argument
     * to format.
     */
    public static final String pushGameAndroid = "push_game_%s_android";

    // 调用 callgetLocalLanguages 接口
    static final String callGetLocalLanguages = "callgetLocalLanguages";
    // 调用 callsetLanguage 接口
    static final String callSetLanguage = "callsetLanguage";
    // 调用 callopenUserCenterBySdkView 接口
    static final String callOpenUserCenterBySdkView = "callopenUserCenterBySdkView";

    // callopenAIHelpFAQS
    static final String callOpenAIHelpFAQS = "callopenAIHelpFAQS";
    // callopenAIHelpElva
    static final String callOpenAIHelpElva = "callopenAIHelpElva";

    // callopenPPTipsByGame
    static final String callOpenPPTipsByGame = "callopenPPTipsByGame";

    // callopenTermsByGame
    static final String callOpenTermsByGame = "callopenTermsByGame";

    /**
     * Package-private, next to callOpenTermsByGame; the literal differs from both terms call
     * names.
     */
    static final String showTermsTips = "showTermsTips";

    // 分享到其他平台
    static final String callShareOtherPlatforms = "callShareOtherPlatforms";
    /**
     * The result name that pairs with callShareOtherPlatforms on the line above.
     */
    static final String shareOtherPlatformsResult = "shareOtherPlatformsResult";

    // recaptcha
    public static final String reCAPTCHAV3Success = "reCAPTCHAV3Success";
    /**
     * The literal starts with lowercase "showre" where the field name has showRe, so a
     * case-sensitive match must use the literal form.
     */
    public static final String showReCAPTCHAV2View = "showreCAPTCHAV2View";
    /**
     * The V2 success name; reCAPTCHAV3Success two lines up covers V3.
     */
    public static final String reCAPTCHAV2Success = "reCAPTCHAV2Success";

    // 支付流程
    public static final String beginGetProductsTo = "beginGetProductsTo";
    /**
     * Closes the product fetch begun by beginGetProductsTo; the remaining payment names share the
     * To suffix.
     */
    public static final String finishGetProductsTo = "finishGetProductsTo";
    /**
     * Payment-flow name for an invalid product id.
     */
    public static final String invalidProductIdTo = "invalidProductIdTo";
    /**
     * Payment-flow name for a failed product query.
     */
    public static final String queryProductErrorTo = "queryProductErrorTo";
    /**
     * Payment-flow name for the not-consumed query error.
     */
    public static final String queryNoConsumeErrorTo = "queryNoConsumeErrorTo";
    /**
     * Payment-flow name, literal equal to the field name.
     */
    public static final String payTo = "payTo";
    /**
     * Payment-flow name; the literal keeps the spelling "conform" as written in the field name.
     */
    public static final String conformOrderTo = "conformOrderTo";
    /**
     * Payment-flow name, literal equal to the field name.
     */
    public static final String deleteTo = "deleteTo";
    /**
     * Payment-flow name, literal equal to the field name.
     */
    public static final String supplementOrderTo = "supplementOrderTo";
    /**
     * The one payment-flow name without the To suffix.
     */
    public static final String slowPayToFlexion = "slowPayToFlexion";

    // open_privacy_term
    public static final String openPrivacyTerm = "openPrivacyTerm";

    // confirm_privacy_term
    public static final String confirmPrivacyTerm = "confirmPrivacyTerm";

    // open_privacy_term_update
    public static final String openPrivacyTermUpdate = "openPrivacyTermUpdate";

    // confirm_privacy_term_update
    public static final String confirmPrivacyTermUpdate = "confirmPrivacyTermUpdate";

    // cancel_privacy_term_update
    public static final String cancelPrivacyTermUpdate = "cancelPrivacyTermUpdate";

    /**
     * Public entry placed after the privacy-term names; literal equal to the field name.
     */
    public static final String optionalOperation = "optionalOperation";

    // open_owner_page
    public static final String openOwnerPage = "openOwnerPage";

    // confirm_owner_page
    public static final String confirmOwnerPage = "confirmOwnerPage";

    // cancel_owner_page
    public static final String cancelOwnerPage = "cancelOwnerPage";

    // click_owner_page_link
    public static final String clickOwnerPageLink = "clickOwnerPageLink";

    // getAnnouncementBeforeLogin
    public static final String getAnnouncementBeforeLogin = "getAnnouncementBeforeLogin";

    // getAnnouncementAfterLogin
    public static final String getAnnouncementAfterLogin = "getAnnouncementAfterLogin";

    // 调用 callnewGuestLoginByGame 接口
    static final String callNewGuestLoginByGame = "callnewGuestLoginByGame";

    // 调用 callgetUserInfo 接口
    static final String callGetUserInfo = "callgetUserInfo";

    /** 调用 callgetDeviceTokens 接口*/
    static final String callGetDeviceTokens = "callgetDeviceTokens";

    /** 调用 callloginByGame 接口*/
    static final String callLoginByGame = "callloginByGame";

    /** 调用 以下三个场景 接口*/
    static final String callGuestLoginByGame = "callguestLoginByGame";
    /**
     * Package-private, one of the three call names grouped under the comment above.
     */
    static final String callCheckThirdUserByGame = "callcheckThirdUserByGame";
    /**
     * Package-private, the last of that group of three call names.
     */
    static final String callGuestBindThirdByGame = "callguestBindThirdByGame";

    /* 游客密码绑定按钮 */
    public static final String clickGuestPasswordBindButton = "clickGuestPasswordBindButton";

    // 配置获取失败
    public static final String getConfigFailed = "getConfigFailed";
    /**
     * A V2 variant beside getConfigFailed; the two literals are separate names.
     */
    public static final String getConfigV2Failed = "getConfigV2Failed";
    /**
     * Public failure name, literal equal to the field name.
     */
    public static final String getThirdAccountFailed = "getThirdAccountFailed";
    /**
     * Public entry, literal equal to the field name.
     */
    public static final String clickInterfaceRetryButton = "clickInterfaceRetryButton";

    /**
     * Resource-config download begin; the success and error names follow, giving one name per
     * outcome.
     */
    public static final String sdkResConfigDowBegin = "sdkResConfigDowBegin";

    /**
     * Resource-config download success.
     */
    public static final String sdkResConfigDowSuccess = "sdkResConfigDowSuccess";

    /**
     * Resource-config download error.
     */
    public static final String sdkResConfigDowError = "sdkResConfigDowError";

    /**
     * Resource download begin; this begin, success and error pattern repeats for the update, Dec
     * and SelSupApp steps below.
     */
    public static final String sdkResDowBegin = "sdkResDowBegin";

    /**
     * Resource download success.
     */
    public static final String sdkResDowSuccess = "sdkResDowSuccess";

    /**
     * Resource download error.
     */
    public static final String sdkResDowError = "sdkResDowError";

    /**
     * Resource update begin.
     */
    public static final String sdkResUpdateBegin = "sdkResUpdateBegin";

    /**
     * Resource update success.
     */
    public static final String sdkResUpdateSuccess = "sdkResUpdateSuccess";

    /**
     * Resource update error.
     */
    public static final String sdkResUpdateError = "sdkResUpdateError";

    /**
     * Dec step begin, the next trio in the same pattern.
     */
    public static final String sdkResDecBegin = "sdkResDecBegin";

    /**
     * Dec step success.
     */
    public static final String sdkResDecSuccess = "sdkResDecSuccess";
    /**
     * Dec step error.
     */
    public static final String sdkResDecError = "sdkResDecError";

    /**
     * Has only an error name, with no begin or success partner.
     */
    public static final String sdkResVerCheckError = "sdkResVerCheckError";

    /**
     * Lacks the Res part of the name above, so it is a separate literal from sdkResVerCheckError.
     */
    public static final String sdkVerCheckError = "sdkVerCheckError";

    /**
     * SelSupApp begin, the last begin, success and error trio.
     */
    public static final String sdkSelSupAppBegin = "sdkSelSupAppBegin";

    /**
     * SelSupApp success.
     */
    public static final String sdkSelSupAppSuccess = "sdkSelSupAppSuccess";
    /**
     * SelSupApp error.
     */
    public static final String sdkSelSupAppError = "sdkSelSupAppError";

    /**
     * Public entry, literal equal to the field name.
     */
    public static final String sdkNetworkError = "sdkNetworkError";

    /**
     * Error name with no begin or success partner, like the checks that follow.
     */
    public static final String sdkResSizeError = "sdkResSizeError";
    /**
     * Error name for an MD5 check, standalone like sdkResSizeError.
     */
    public static final String sdkMD5CheckError = "sdkMD5CheckError";
    /**
     * Standalone name, not part of a begin, success and error trio.
     */
    public static final String sdkSlowRequest = "sdkSlowRequest";

    // 展示年龄确认界面
    public static final String showAgeVerifyKid = "showAgeVerifyKid";

    // 通知年龄确认
    public static final String noticeAgeVerifyKid = "noticeAgeVerifyKid";

    // 确认年龄通知
    public static final String confirmNoticeAgeVerifyKid = "confirmNoticeAgeVerifyKid";
    // 取消年龄通知
    public static final String cancelNoticeAgeVerifyKid = "cancelNoticeAgeVerifyKid";
    // 通知年龄确认失败
    public static final String noticeAgeVerifyFail = "noticeAgeVerifyFail";

    /**
     * 点击设置迁移码 打点
     */
    public static final String clickSetMigrateCodeButton = "clickSetMigrateCodeButton";

    /**
     * 点击用户中心 设置密码按钮 打点
     */
    public static final String clickSetPasswordButtonOnUserCenter = "clickSetPasswordButtonOnUserCenter";

    /**
     * 点击修改密码按钮 打点
     */
    public static final String clickChangePasswordButton = "clickChangePasswordButton";

    /* 游客密码登录按钮 */
    public static final String clickGuestPasswordLoginButton = "clickGuestPasswordLoginButton";

    /* 游客 Play Station 登录按钮 */
    public static final String clickGuestPlayStationLoginButton = "clickGuestPlayStationLoginButton";
    /*解绑第三方登录方式 */
    public static final String unbindThird = "unbindThird";
    /* 第三方解绑  */
    public static final String clickUnbindThirdButton = "clickunbindThirdButton";
    /* 删除设备 */
    static final String clickDeleteDeviceButton = "clickDeleteDeviceButton";

    // AppsFlyer 安装归因
    public static final String afInstallBegin = "AFInstallBegin";
    /**
     * Pairs with afInstallBegin above; both literals start with a capital AF, unlike the lowercase
     * af in their field names.
     */
    public static final String afInstallCallback = "AFInstallCallback";

}
