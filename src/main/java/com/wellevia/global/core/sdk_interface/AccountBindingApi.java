/*
 * Declares the account operations a game drives directly: third-party, game, guest, phone and
 * share-code login; binding and unbinding of third-party accounts and phone numbers; account and
 * guest deletion; device tokens, share codes, QR scanning, and the ActiveNoUI check and
 * activation. Most methods take a Context and report through a dedicated IGlobalSdkAPICallback
 * type. thirdLoginByGame, loginByGame, guestLoginByGame, loginByMobilePhone and loginByShareCode
 * take no callback, so their outcome never comes back through the call itself;
 * GlobalSdkApi.initSdk is where an ILoginCallback is supplied.
 */
package com.wellevia.global.core.sdk_interface;

import android.app.Activity;
import android.content.Context;

import com.wellevia.global.core.IGlobalSdkAPICallback;

public interface AccountBindingApi {
    /**
     * third-party login
     *
     * @param context
     */
    void thirdLoginByGame(Context context, String thirdSDKUserId, boolean sensitiveFlag);
    /**
     * login by game
     **/
    void loginByGame(Context activity, String language, String appKey, String scopeName);

    /**
     * bind a third-party account
     *
     * @param context the activity
     * @param token   token
     * @param code    code
     * @param email   user email
     */
    void bindThirdByGame(Context context, String token, String code, String email, boolean isSwitchAccount, IGlobalSdkAPICallback.IThirdBindCallback thirdBindCallback);

    /**
     * invoke this method in order to unbound third account
     *
     * @param context activity
     */
    void unBindThirdByGame(Context context, String thirdId, String idType, String email, IGlobalSdkAPICallback.IThirdUnBindCallback thirdUnBind);

    /**
     * delete account
     *
     * @param context    context eg:activity
     */
    void deleteAccountByGame(Context context, IGlobalSdkAPICallback.IDelAccountCallback delAccountCallback);

    /**
     * check this third platform is bind.
     *
     * @param context        context
     * @param hostcheckThirdUserCallback thirdUserCheckCallback
     */
    void checkThirdUserByGame(Context context, String sdKUserId, boolean sensitiveFlag, IGlobalSdkAPICallback.ICheckThirdUserCallback hostcheckThirdUserCallback);

    /**
     * open privacy/policy message
     *
     * @param context
     * @param ppTipsCallback callback
     */
    void openPPTipsByGame(Context context, final IGlobalSdkAPICallback.IPrivacyCallback ppTipsCallback);

    /**
     * open services tems
     *
     * @param context
     */
    void openTermsByGame(Context context);

    /**
     * guest login
     *
     * @param context
     */
    void guestLoginByGame(Context context);

    /**
     * new guest login
     * @param context
     * @param appkey       appkey
     * @param languageCode language
     * @param tfCallback   tfCallback
     *
     */
    void newGuestLoginByGame(Context context, String appkey, String languageCode, IGlobalSdkAPICallback.INewGuestLoginCallback tfCallback);


    /**
     * delete guest by device
     *
     * @param mActivity
     * @param callback
     */
    void deleteGuestByDevice(Context mActivity, String token, String code, IGlobalSdkAPICallback.ICommonCallBack<Object> callback);

    /**
     * login by mobile phone
     *
     * @param mActivity
     */
    void loginByMobilePhone(Context mActivity);


    /**
     * Bind mobile Phone number
     *
     * @param mActivity
     * @param callback
     */
    void bindMobilePhone(Context mActivity, IGlobalSdkAPICallback.IThirdBindCallback callback);

    /**
     * guest binds third account
     * @param mActivity
     * @param token
     * @param code
     * @param email
     * @param callback
     */
    @Deprecated
    void guestBindThirdByGame(Context mActivity, String token, String code, String email, boolean sensitiveFlag, IGlobalSdkAPICallback.IThirdBindCallback callback);

    /**
     * guest binds mobile Phone number
     *
     * @param mActivity
     * @param callback
     */
    @Deprecated
    void guestBindMobilePhone(Context mActivity, IGlobalSdkAPICallback.IThirdBindCallback callback);

    /**
     * get device tokens
     *
     * @param activity
     */
    void getDeviceTokens(Context activity, IGlobalSdkAPICallback.IGetDeviceTokenCallback getDeviceTokenCallback);

    /**
     * create share code **/
    void createShareCode(Context activity, String launchCode, String recommendCode, IGlobalSdkAPICallback.IGenerateShareCodeCallback getShareCodeCallback);

    /**
     * get share code **/
    void getShareCode(Context activity, IGlobalSdkAPICallback.IGetShareCodeCallback getShareCodeCallback);

    /**
     * invalidate share code **/
    void invalidateShareCode(Context activity,  IGlobalSdkAPICallback.IDisableShareCodeCallback disableShareCode);

    /**
     * scan QR code
     *
     * @param context activity
     */
    void scanQRCode(Context context, IGlobalSdkAPICallback.IQrScanResultCallback qrScanResultCallback);
    /**
     * account check in ActiveNoUI
     **/
    void activeNoUICheckUser(Activity activity, String token, IGlobalSdkAPICallback.ICommonCallBack<Integer> ICommonCallBack);

    /**
     * user activation in ActiveNoUI
     **/
    void activeNoUIUserActivate(Activity activity, String token, IGlobalSdkAPICallback.IActivateCodeCallback ICommonCallBack);

    /**
     * login by share code
     *
     * @param context
     * @param json
     */
    void loginByShareCode(Context context, String json);


}
