/*
 * The SDK's event records (DFGA): one method per record, named after what it records (recordLoginSuccess,
 * recordObbMatch ...), with the parameters the record carries. DfgaRecorder implements them and
 * RecordRegistry.getSdkTracker() hands it out. The methods are declared in DfgaRecorder's order.
 */
package com.wellevia.global.core.moudle.record.sdk;

import androidx.annotation.NonNull;
import com.wellevia.dfga.sdk.IDfgaCommonCallback;
import java.util.Map;

public interface DfgaEventRecorder {

    void recordClickDeleteGuestButton(String uid, String nid);

    void recordShowUserCenterView();

    void recordEvent(String eventName, Map<String, String> params);

    void recordClickLoginOnPhoneBindingView();

    void recordLoginSuccess(String type, String uid, String loginWay);

    void recordStartSdk();

    void recordDisagreePushTerms(String uid);

    void recordClickCreateButton(String type, String uid, String result);

    void recordAgreePushTerms(String uid);

    void recordCallGetDeviceTokens();

    void recordCallOpenAIHelpFaqs();

    void recordClickLoginOnPhoneLoginView();

    void recordCallOpenAIHelpElva();

    void recordSimpleEvent(String eventName);

    void recordLoginSdk(String uid);

    void recordInvalidProductId(String channel, String products);

    void recordMonitorPayCancel(String productId, String payType);

    void recordClickNewLoginButton();

    void recordObbMatch();

    void recordClickChangePasswordButton(String uid);

    void recordClickEnterGameButton();

    void recordShowLoginView();

    void recordCallGuestLoginByGame();

    void recordShowRecaptchaV2View();

    void recordShowNewGuestView(String type, String uid);

    void recordOpenPhoneBindingView();

    void recordClickSendOnPhoneLoginView();

    void initDfga(@NonNull IDfgaCommonCallback<String> callback);

    void flush();

    void recordGetAdid(String adid, String time, Map<String, String> extraHint);

    void recordCallShareOtherPlatforms(String type);

    void recordSlowRequest(String url, Map<String, String> params);

    void recordMonitorInvalidProductId(String productId, String code, String message);

    void recordQueryProductError(String channel, String products, String errorCode);

    void recordSupplementOrder(String channel, String productId, String uid);

    void recordEventWithUidAndError(String eventName, String uid, String error);

    void recordClickDeviceButton();

    void recordInvalidateShareCode(String result);

    void recordDeleteGuest(String uid, String nid);

    void recordClickCancelButton(String type, String uid);

    void recordEventWithUid(String eventName, String uid);

    void recordNetError(String url, String responseCode);

    void recordResultEvent(String eventName, String result);

    void recordOpenTermsSubpage(String url, String result);

    void recordEventWithOptionalUid(String eventName, String uid);

    void recordQueryNoConsumeError(String channel, String productId, String errorMsg);

    void recordOpenTermsViewWhenLogin(String url, String result);

    void recordClickUnbindThirdButton(String uid, String nid, String thirdType);

    void recordLoginFail(String type, String loginWay, String error);

    void recordCancelOwnerPage();

    void recordConfirmOwnerPage();

    void recordShareOtherPlatformsResult(String type, String result);

    void recordClickSetPasswordOnUserCenter(String uid);

    void recordGetDeeplinkParams(String link, String value);

    void recordCheckAgeKid(String currentCountry, String age);

    void recordClickRestoreAccount();

    void recordNewLogin(String uid);

    void recordCallSetLanguage();

    void recordFinishAgeVerifyKid(String optionalOperation);

    void recordObbUnmatch(String result);

    void recordClickFastLoginButton();

    void recordPay(String channel, String productId, String uid, String orderId, String result, String errorCode);

    void recordFinishGetProducts(String channel, String products);

    void recordMonitorLoginError(String code, String message);

    void recordMonitorPaySuccess(String productId, String payType);

    void recordCloseAgeVerifyKid(String optionalOperation);

    void recordUnbindThird(String uid, String nid, String thirdType);

    void recordDeeplinkAppGame(String link, String value);

    void recordClickDeleteDeviceButton(String result);

    void recordSlowPay(String channel, String productId, String uid);

    void recordHaveAgeGateKid(String selectedCountry, String ageType);

    void recordConfirmAgeKid();

    void recordCustomEvent(String eventName, Map<String, String> params);

    void recordDeviceEventWithError(String status, String error);

    void recordUserEvent(String eventName, String uid);

    void recordShowAgeViewKid(String currentCountry, String ageType);

    void recordBeginGetProducts(String channel, String products);

    void recordUserEventWithError(String eventName, String uid, String error);

    void recordShowAgeVerifyKid(String optionalOperation);

    void recordAgeVerifyResultKid(String result);

    void recordEventWithLoginUid(String eventKey, Map<String, String> hint);

    void recordMonitorCreateOrder(String productId);

    void recordChangeCountryKid(String currentCountry, String ageType);

    void recordGetThirdAccountFailed();

    void recordClickOwnerPageLink();

    void recordConfirmPrivacyTerm();

    void recordNetErrorWithHint(String url, String responseCode, Map<String, String> hint);

    void recordConfirmOrder(String channel, String productId, String uid, String result, String msg);

    void recordFinishVerifyKid();

    void recordVerifyResultKid(String result);

    void recordNetworkError(String url, String errorCode, String errorMsg, Map<String, String> params);

    void recordCancelPrivacyTermUpdate();

    void recordRetryVerifyKid(String optionalOperation);

    void recordConfirmNoticeAgeVerifyKid(String optionalOperation);

    void recordAfInstallCallback(String result, Map<String, Object> hint);

    void recordGoogleServiceInfo(Map<String, String> hint);

    void recordGetShareCode(String uid, String shareCode, String imageUrl);

    void recordDeleteOrder(String channel, String productId, String uid, String orderId, String result, String errorCode);

    void recordDeviceEvent(String status);

    void recordCreateShareCode(String shareCode, String imageUrl);

    void recordDeviceEventWithUid(String eventName, String uid);

    void recordDisableDeviceShareCode(String result, String deviceName, String lastLoginTime, String osType, String deletedNdid);

    void recordEventWithErrorAndType(String eventName, String uid, String error, String type);

    void recordGetAnnouncement(int announceType);

    void recordOpenOwnerPage();

    void recordMarkedEvent(String eventName, String uid, boolean isMarkType);

    void recordMarkedEventWithError(String eventName, String error, String uid, boolean isMarkType);

    void recordAmountEvent(String eventName, String type, int amount);

    void recordMonitorPayError(String productId, String payType, String code, String message);

    void recordCreateAccountKid(String currentCountry, String ageType, String age);

    void recordOpenHelpView();

    void recordClickDeleteTokenButton();

    void recordCancelAgeKid();

    void recordRecaptchaV2Success();

    void recordOpenOtherSettingsView();

    void recordNoticeAgeVerifyKid();

    void recordCallOpenTermsByGame();

    void recordCallNewGuestLoginByGame();

    void recordCloseParentGuardianPageKid();

    void recordClickAgreeAllButton();

    void recordClickNewGuestButton();

    void recordShowBindView();

    void recordConfirmPrivacyTermUpdate();

    void recordCallGuestBindThirdByGame();

    void recordShowTermsTips();

    void recordClickSetMigrateCodeButton();

    void recordOpenCustomerService();

    void recordClickSendOnPhoneBindingView();

    void recordClickSelectCountry();

    void recordNoticeParentGuardianKid();

    void recordGetConfigV2Failed();

    void recordNoAgeGateKid();

    void recordOpenFastLoginListView();

    void recordCallGetLocalLanguages();

    void recordClickChangeAccountButton();

    void recordMonitorLoginSuccess();

    void recordOpenPrivacyTerm();

    void recordStartGame();

    void recordClickPpTipsOnLoginPage();

    void recordClickFastOtherLoginButton();

    void recordCallThirdLoginByGame();

    void recordAppealKid();

    void recordConfirmNoticeParentGuardianKid();

    void recordClickInterfaceRetryButton();

    void recordMonitorLoginBegin();

    void recordClickLoginOnMigrateCodeLoginView();

    void recordClickDeleteNowOnRestoreAccountView();

    void recordClickAreaOnPhoneBindingView();

    void recordClickDeleteAccountOnOtherSettingsView();

    void recordClickOtherSettingsButton();

    void recordNoticeAgeVerifyFail();

    void recordAfInstallBegin();

    void recordCallCheckThirdUserByGame();

    void recordClickAreaOnPhoneLoginView();

    void recordLoginByShareCode();

    void recordCallOpenPpTipsByGame();

    void recordClickLoginOnMigrateCodeLoginTipsView();

    void recordCallGetUserInfo();

    void recordCallLogout();

    void recordCancelNoticeAgeVerifyKid();

    void recordCallOpenUserCenterBySdkView();

    void recordShowFastLoginView();

    void recordCallLoginByGame();

    void recordOpenPhoneLoginView();

    void recordClickCancelOnMigrateCodeLoginTipsView();

    void recordGetConfigFailed();

    void recordLoginBegin();

    void recordOpenPrivacyTermUpdate();

    void recordClickTermsButton();

    void recordFinishParentGuardianPageKid();

    void recordMonitorLoginCancel();

    void recordCancelNoticeParentGuardianKid();

    void recordRecaptchaV3Success();

    void recordClickBindAccountButton();

    void recordClickHelpButton();

    void onRestart();

    void recordOpenParentGuardianPageKid();

    void recordOpenDeviceView();

    void recordGetObb();

    void updateDfgaConfig();

    void recordClickSaveOnMigrateCodeView();

    void recordNewRegisterKid();
}
