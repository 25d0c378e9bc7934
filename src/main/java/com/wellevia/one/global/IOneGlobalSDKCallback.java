/*
 * Collects the callback contracts through which the SDK hands asynchronous results back to the
 * game, and many of them are parameter types on AccountApi, GlobalUtilApi, PgsApi and TrackingApi.
 * Most split success from failure, and failure carries an int error code and a message. Some
 * callbacks add a cancel branch, and others report everything through one method. Nested
 * interfaces are implicitly public and static, so a caller implements
 * IOneGlobalSDKCallback.ILoginCallback and the others without an outer instance.
 */
package com.wellevia.one.global;

import com.wellevia.one.global.bean.AnnounceInfo;
import com.wellevia.one.global.bean.AntiAddictionInfo;
import com.wellevia.one.global.bean.EmulatorData;
import com.wellevia.one.global.bean.NoDisturbInfo;
import com.wellevia.one.global.bean.ProductInfo;
import com.wellevia.one.global.bean.PushMsg;
import com.wellevia.one.global.bean.PushTypeInfo;
import com.wellevia.one.global.bean.RoleInfo;
import com.wellevia.one.global.bean.UserActiveInfo;
import com.wellevia.one.global.bean.UserInfo;

import java.util.HashMap;
import java.util.List;

public interface IOneGlobalSDKCallback {

    /**
     * Outcome-only callback whose success carries no data; operations that return a value use
     * IValueCallback or ValueCallBack instead.
     */
    interface ICommonCallback {
        void onSuccess();
        void onFail(int errorCode, String message);
    }

    /**
     * T is fixed at each call site, for example Boolean for achievement step changes and String
     * for loginPgs, so one interface serves every typed result.
     */
    interface IValueCallback<T> {
        void onSuccess(T data);
        void onFail(int errorCode, String message);
    }

    /**
     * Has the same two outcomes as IValueCallback, with the methods declared in the opposite
     * order, but it is a distinct type: a method that takes one cannot receive an implementation
     * of the other.
     */
    interface ValueCallBack<T> {
        void onFail(int errorCode, String message);
        void onSuccess(T data);
    }


    interface IReceiveMsgListener {
        void onReceiveMsg(PushMsg msg);
    }

    /**
     * Cancellation has its own method, so a user backing out is not reported as an error code.
     */
    interface IShareCallback {
        void onSuccess();
        void onFail(int errorCode, String message);
        void onCancel();
    }

    interface OnGetEmulatorInfoCallback {
        void onGetEmulatorInfo(EmulatorData data);
    }

    interface OnGetAnnouncementCallback {
        void onSuccess(List<AnnounceInfo> data);
        void onFail(int errorCode, String message);
    }

    /**
     * One method covers every outcome, so the implementation must read code to tell success from
     * failure.
     */
    interface  ICallFunctionCallback {
        void onResult(int code, String message);
    }

    interface  IScanResultCallback {
        void onScanResult(String name, String data);
    }

    interface IGetAntiAddictionCallback {
        void onGetAntiAddictionInfo(AntiAddictionInfo antiAddictionInfo);
    }

    /**
     * The outcome is chosen by which method is called rather than by a flag, and both methods
     * carry the same AntiAddictionInfo.
     */
    interface ICheckAntiAddictionCallback {
        void continueGame(AntiAddictionInfo antiAddictionInfo);

        void forbidGame(AntiAddictionInfo antiAddictionInfo);
    }

    /**
     * Reports a whole request at once, sorting permissions into granted, denied and denied-forever
     * lists; GlobalUtilApi.globalRequestPermission delivers through this type.
     */
    interface IPermissionCallback {
        void onPermissionResult(List<String> grantedList, List<String> deniedList, List<String> deniedForeverList);
    }

    /**
     * Per-permission variant that gets one call for each permission name, with its grant result.
     */
    interface IRequestPermissionCallback {
        void onPermissionResult(String permission, boolean isGranted);
    }

    interface IBindCallback {
        /**
         * callback when bind success
         */
        void onSuccess(UserInfo userInfo);

        /**
         * callback when bind fail
         * @param errorCode error code
         */
        void onFail(int errorCode, String errorMessage);
    }

    /**
     * Failure carries only a message, with no error code, unlike most callbacks here.
     */
    interface IInitCallback {
        void onInitSucceed();

        void onInitFailed(String message);
    }

    /**
     * Registered once through AccountApi.init, and the argument-free AccountApi.login reports back
     * here, so one implementation must handle every login attempt, including cancellation.
     */
    interface ILoginCallback {
        void onLoginSucceed(String userId, String sessionId);

        void onLoginFailed(int errorCode, String msgDetail);

        void onLoginCancelled();
    }

    interface ILogoutCallback {
        void onLogoutSucceed();

        void onLogoutFailed(String msgDetail);
    }

    /**
     * Every outcome carries the orderId, so failures and cancellations can be matched to the
     * OrderInfo given to AccountApi.pay.
     */
    interface IPayCallback {
        void onPaySucceed(String orderId);

        void onPayFailed(String orderId, int errorCode, String msgDetail);

        void onPayCancelled(String orderId);
    }

    interface ICompleteCallback {
        void onComplete();
    }

    interface ITranslateCallback {
        void onSuccess(String translateText);
        void onFail(String error);
    }

    /**
     * Global User Activeness
     */
    interface IQueryUserActiveQualificationCallback {
        void onQuerySuccess(UserActiveInfo userActiveInfo);
        void onFail(int errorCode, String errorMsg);
    }

    interface IAgreeUserTermCallback {
        void agree();
    }

    interface IDisAgreeUserTermCallback {
        void disagree();
    }

    interface IExitCallback {
        void onChannelHasExitView();

        void onGameHasExitView();
    }

    interface IRegisterPushCallback {
        void onSuccess();
        void onFail(int errorCode, String message);
    }

    /**
     * Delivers the result of AccountApi.displayCDKeyDialog: a reward type and info on pass, or an
     * error code and message on fail.
     */
    interface IOpenCDKeyCallback {
        void cdKeyPass(int rewardType, String rewardInfo);

        void cdKeyFail(int errorCode, String errorMsg);
    }

    /**
     * query user CDKey info
     */
    interface IQueryCDKeyCallback {
        /**
         * A success flag arrives on the success path as well, so reaching onQuerySuccess does not
         * by itself mean the key was accepted; check success before using rewardType and
         * rewardInfo.
         */
        void onQuerySuccess(boolean success, int rewardType, String rewardInfo);
        void onQueryFail(int errorCode, String msg);
    }

    /**
     * get product info
     */
    interface IGetProductsCallback {
        void onQuerySuccess(List<ProductInfo> products);
        /**
         * Failure carries no code or message, so the caller cannot tell why the lookup failed.
         */
        void onQueryFail();
    }

    /**
     * verify couponCode
     */
    interface IVerifyRedeemCodeCallback {
        /**
         * One method covers both outcomes, and errorMessage is the only detail on failure.
         */
        void onResult(boolean success, String errorMessage);
    }

    /**
     * get user role info
     */
    interface IGetUserRoleInfoCallback {
        /**
         * There is no separate failure method, and userId is an int here while other callbacks
         * pass user ids as String.
         */
        void onGetUserRoleInfo(int userId, String msgDetail, List<RoleInfo> roleInfo);
    }

    /**
     * no disturb push & get user push type
     */
    interface IGetPushTypeCallBack {
        void onSuccess(List<PushTypeInfo> list);
        void onFail(int errorCode, String msg);
    }

    interface IGetPushNoDisturbCallBack {
        void onSuccess(NoDisturbInfo info);
        void onFail(int errorCode, String msg);
    }

    /**
     * result of opening AIHelp
     */
    interface IOpenAIHelpCallback {
        void onOpenSuccess();
        void onOpenFail();
    }

    /**
     * get user location info
     */
    interface IGetUserLocationInfoCallback {
        void onGetLocation(HashMap<String, String> locationInfo);
    }


    /**
     * UNBIND PLATFORM
     */
    interface IThirdUnBindCallback {
        /**
         * The type is a String, matching the type argument of GlobalUtilApi.unBindThirdByGame.
         */
        void onUnBindSuccess(String type, String userId);

        void onUnBindFail(int errorCode, String errMessage);
    }

    /**
     * Receives lifecycle events from GlobalUtilApi.openCommunityByGameWithType: load, unload, and
     * menu codes chosen inside that view.
     */
    interface INaverGameCallback {

        void onSdkDidLoaded();

        void onSdkDidUnloaded();

        void onCallInGameMenuCode(String menuCode);
    }
}
