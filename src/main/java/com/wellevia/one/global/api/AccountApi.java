/*
 * Defines the account lifecycle the game drives. init registers the init, login and logout
 * callbacks, and login() and logout() take no arguments, so init must run before them for their
 * results to have anywhere to go. The other methods cover payment, product lookup, activation and
 * CD key flows, coupon redemption, role lists, third-party binding and store review. Each of these
 * takes its own callback per call instead of using the registered ones.
 */
package com.wellevia.one.global.api;

import android.app.Activity;
import android.content.Context;

import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.bean.OrderInfo;
import com.wellevia.one.global.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Account, payment and code redemption interface
 */
public interface AccountApi {

    /**
     * Initialize method.
     *
     * @param activity       Activity instance for this session.
     * @param apiEnv         API environment type.
     * @param opt            extra option
     * @param initCallback   A callback triggered after initialization is completed.
     * @param loginCallback  A callback triggered after user login is completed.
     * @param logoutCallback A callback triggered after user logout is completed.
     */
    void init(Activity activity,
              int apiEnv,
              String opt,
              IOneGlobalSDKCallback.IInitCallback initCallback,
              IOneGlobalSDKCallback.ILoginCallback loginCallback,
              IOneGlobalSDKCallback.ILogoutCallback logoutCallback);

    /**
     * Start a login procedure. The result goes to the loginCallback passed in init().
     */
    void login();

    /**
     * Exit user account. The result goes to the logoutCallback passed in init().
     */
    void logout();

    /**
     * Checks if the user is currently logged in.
     *
     * @return true if user is already logged in.
     */
    boolean isHasLogin();

    /**
     * Get the User information.
     *
     * @return UserInfo
     */
    UserInfo getUserInfo();


    /**
     * Open account center
     */
    void openUserCenter();

    void killProcess(Activity activity);

    /**
     * @return True means debug log will show in the log console, otherwise no.
     */
    boolean isDebug();

    /**
     * @param debug if the method set true, it will show log console.
     */
    void setDebug(boolean debug);

    /**
     * This is only a flag setter with no callback.
     */
    void setShowActivationResultToast(boolean isShow);

    /**
     * Has no callback, unlike inAppRequestStoreReview below, so the caller cannot learn the
     * outcome.
     */
    void requestStoreReview(Activity activity);

    void inAppRequestStoreReview(Activity activity, IOneGlobalSDKCallback.ICommonCallback callback);


    /**
     * scan qr code
     */
    void scanQRCode(Activity activity, IOneGlobalSDKCallback.IScanResultCallback scanResultCallback);

    /**
     * redeem coupon code
     *
     * @param couponCode coupon code
     */
    void redeemCouponCode(
            Activity activity,
            String couponCode,
            String userId,
            String serverId,
            String gameRoleId,
            String gameId,
            HashMap<String, String> customRuleInfoMap,
            IOneGlobalSDKCallback.IVerifyRedeemCodeCallback verifyRedeemCodeCallback);

    /**
     * Reports through ICommonCallback, so success returns no UserInfo, unlike IBindCallback.
     */
    void bindThirdAccount(int channelWay, IOneGlobalSDKCallback.ICommonCallback callback);

    /**
     * Global One App Id
     */
    String getGlobalOneAppId(Context context);

    /**
     * Uses ICommonCallback and returns no reward details, whereas activateDevice and queryActCode
     * report rewardType and rewardInfo through IQueryCDKeyCallback.
     */
    void exchangeActCode(Activity activity, String activeCode, String serverId, IOneGlobalSDKCallback.ICommonCallback callback);

    /**
     * gameId is an int here, while redeemCouponCode takes gameId as a String.
     */
    void getUserRoleInfoList(Activity activity, int gameId, IOneGlobalSDKCallback.IGetUserRoleInfoCallback getUserRoleInfoCallback);

    /**
     * Takes no Activity or Context, unlike most calls here, and the outcome arrives on payCallback
     * with the order id.
     */
    void pay(OrderInfo orderInfo, IOneGlobalSDKCallback.IPayCallback payCallback);

    /**
     * The product ids go in as a list of Strings, and a failure comes back with no reason.
     */
    void getProductList(Context context, ArrayList<String> productIdArr, IOneGlobalSDKCallback.IGetProductsCallback getProductsCallback);

    /**
     * Returns an int synchronously, with no callback.
     */
    int getPayChannelId();

    void queryUserActiveQualification(Activity activity, String roleId, IOneGlobalSDKCallback.IQueryUserActiveQualificationCallback iQueryUserActiveQualificationCallback);

    void activateDevice(Activity activity, String activeCode, IOneGlobalSDKCallback.IQueryCDKeyCallback iQueryCDKeyCallback);


    void queryActCode(Activity activity, String activeCode, IOneGlobalSDKCallback.IQueryCDKeyCallback iQueryCDKeyCallback);

    /**
     * display cd key
     */
    void displayCDKeyDialog(final Activity activity, final String mInputViewColor,  IOneGlobalSDKCallback.IOpenCDKeyCallback iOpenCDKeyCallback);
}
