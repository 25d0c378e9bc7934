/*
 * Declares the callback contracts that asynchronous SDK operations use to report results, all
 * nested under one interface. Most pair a success method with a failure method carrying an integer
 * code and a message. Several add distinct outcomes such as cancel, privacy disagreement or an
 * empty result, and an implementer must handle each one separately. The platform classes take
 * these objects and pass them to GamePlatform or UIPlatform, which call them back later.
 */
package com.wellevia.global.core;

import com.wellevia.gateway.core.bean.Product;
import com.wellevia.global.core.bean.ActivityBean;
import com.wellevia.global.core.bean.DeviceToken;
import com.wellevia.global.core.bean.ObbFileStatus;
import com.wellevia.global.core.bean.ShareCode;
import com.wellevia.global.core.bean.UserInfo;

import java.util.HashMap;
import java.util.List;

/**
 * SDK接口回调类,用于回调
 */
public interface IGlobalSdkAPICallback {

    /**
     * SDK初始化回调接口
     */
    interface IInitCallback {
        /**
         * Has a single no-argument completion method and no failure path.
         */
        void finish();
    }

    /**
     * 通用回调
     */
    interface ICommonCallBack<T> {
        /**
         * 成功回调
         *
         * @param data 数据
         */
        void onSuccess(T data);

        /**
         * 失败回调
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onFail(int code, String msg);
    }

    /**
     * 退出登录回调接口
     */
    interface ILogoutCallback {
        /**
         * 退出登录成功回调
         *
         * @param message
         */
        void onLogoutSuccess(String message);

        /**
         * 退出登录失败回调
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onLogoutFail(int code, String msg);
    }

    /**
     * 登录回调
     */
    interface ILoginCallback {
        /**
         * 登录成功
         *
         * @param userId      用户id
         * @param token       令牌
         * @param loginMethod 登录方式 (the session's login method, as every caller passes it)
         */
        void onLoginSuccess(String userId, String token, String loginMethod);

        /**
         * 登录失败
         *
         * @param code        错误码
         * @param msg         错误信息
         * @param serviceCode 服务器code
         */
        void onLoginFail(int code, String msg, String serviceCode);

        /**
         * 登录取消
         */
        void onLoginCancel();

        /**
         * 未同意隐私协议
         */
        void onDisagreePrivacy();

    }

    /**
     * 绑定关闭回调接口
     */
    interface IBindClose {
        /**
         * 绑定成功后的回调
         *
         * @param userInfo 用户信息
         */
        void onBindClose(UserInfo userInfo);

        /**
         * 绑定失败
         *
         * @param code
         * @param message
         */
        void onBindFail(int code, String message);

    }


    /**
     * 打开用户中心回调接口
     */
    interface IOpenUserCenterCallback {

        /**
         * 打开用户中心成功回调接口
         */
        void onOpenSuccess();

        /**
         * 打开用户中心失败回调接口
         */
        void onOpenFail();

    }

    /**
     * 调查问卷回调接口
     */
    interface ISurveyCallback {
        void onWebClose();

        /**
         * Completion carries the question code and name; closing the web page is reported
         * separately through onWebClose.
         */
        void onFinish(String questionCode, String questionName);
    }

    /**
     * 绑定用户UID回调
     */
    interface IBindUserUidCallBack {
        /**
         * Three outcomes: success with no data, cancel, and failure with a code and message.
         */
        void onSuccess();

        void onCancel();

        void onFail(int code, String msg);
    }


    /**
     * 单一的回调接口
     */
    interface IErrorCallback {
        /**
         * A single-method error callback that carries the code and message.
         */
        void onError(int code, String msg);
    }

    /**
     * 权限申请后的回调接口
     */
    interface IPermissionCallback {

        /**
         * @param acceptPermission 同意的权限
         * @param rejectPermission 拒绝的权限
         * @param prohibitPermission  禁止的权限
         */
        void onPermissionResult(List<String> acceptPermission, List<String> rejectPermission, List<String> prohibitPermission);
    }


    /**
     * 注销接口
     */
    interface IDelAccountCallback {
        /**
         * 注销失败回调接口
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onFail(int code, String msg);
    }

    /**
     * 隐私协议回调接口
     */
    interface IPrivacyCallback {
        void onAgree();

        void onDisagree();
    }

    /**
     * 检查第三方账号回调接口
     */
    interface ICheckThirdUserCallback {
        /**
         * A successful check delivers four strings. onCheckIsNull reports a separate no-result
         * outcome that is distinct from onCheckFail.
         */
        void onCheckSuccess(String pdisId, String thirdCode, String thirdName, String userName);

        void onCheckFail(int code, String errorMsg);

        void onCheckIsNull();
    }

    /**
     * 解绑三方
     */
    interface IThirdUnBindCallback {
        /**
         * Success returns the token and appid that apply after unbinding.
         */
        void onUnBindSuccess(String token, String appid);

        void onUnBindFail(int code, String errorMsg);
    }

    /**
     * 三方绑定回调
     */
    interface IThirdBindCallback {
        /**
         * Success reports the platform type and the open ID that were bound.
         */
        void onBindSuccess(String plateType, String openId);

        void onBindFail(int code, String errorMsg);
    }

    /**
     * 设备列表回调
     */
    interface IGetDeviceTokenCallback {
        void onGetSuccess(List<DeviceToken> list);

        /**
         * Failure carries no code or message. A privacy refusal gets its own method instead of
         * arriving as a failure.
         */
        void onGetFail();

        void onDisagreePrivacy();
    }

    /**
     * 创建分享码回调接口
     */
    interface IGenerateShareCodeCallback {
        /**
         * Success hands back the created ShareCode object.
         */
        void onSuccess(ShareCode shareCode);

        void onFail(int code, String msg);
    }

    /**
     * 获取分享码回调接口
     */
    interface IGetShareCodeCallback {
        /**
         * 分享码获取成功回调接口
         *
         * @param share
         */
        void onSuccess(ShareCode share);

        /**
         * 分享码获取失败回调接口
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onFail(int code, String msg);
    }

    /**
     * 废除分享码回调接口
     */
    interface IDisableShareCodeCallback {
        /**
         * 分享码废除成功回调接口
         */
        void onSuccess();

        /**
         * 分享码废除失败回调接口
         *
         * @param code 错误码
         * @param msg  错误信息
         */

        void onFail(int code, String msg);
    }

    /**
     * cancel is separate from onFail, so a user abort does not arrive with an error code.
     */
    interface IQrScanResultCallback {
        void onSuccess(String qrResult);

        void onFail(int code, String msg);

        void cancel();
    }

    /**
     * 激活码回调接口
     */
    interface IActivateCodeCallback {
        void finish();

        void cancel();

        /**
         * The default body is empty, so existing implementers compile unchanged, and any
         * implementer that does not override it silently ignores failures.
         */
        default void onFail(int code, String errMsg) {
        }

    }

    interface INewGuestLoginCallback {
        /**
         * Success delivers the token and guest key; no failure method is declared.
         */
        void onNewGuestSuccess(String token, String guestKey);
    }

    /**
     * The failure method takes no arguments, so the reason for a failed product query is not
     * passed to the implementer.
     */
    interface IGetProductsCallback {
        /**
         * 商品信息获取成功回调接口
         * @param products 商品信息
         */
        void onQuerySuccess(List<Product> products);

        /**
         * 商品信息获取失败回调接口
         */
        void onQueryFail();

    }

    /**
     * Payment has three outcomes, and only failure carries a code.
     */
    interface IPayCallback {

        /**
         * 支付成功回调接口
         */
        void onPaySuccess();

        /**
         * 支付失败回调接口
         * @param code 错误码
         * @param msg  错误信息
         */
        void onPayFail(int code, String msg);


        /**
         * 支付取消回调接口
         */
        void onPayCancel();
    }

    interface IShareCallback {

        /**
         * 分享成功回调接口
         */
        void onShareSuccess();

        /**
         * 分享失败回调接口
         */
        void onShareFail();

        /**
         * 分享取消回调接口
         */
        void onShareCancel();
    }

    /**
     * Reports menu codes and SDK load and unload events, with no failure method.
     */
    interface INaverGameCallBack {
        void onCallInGameMenuCode(String code);

        void onSdkDidLoaded();

        void onSdkDidUnloaded();
    }

    interface ITranslateCallback {
        /**
         * Failure carries only a message string, with no numeric code.
         */
        void onSuccess(String translateText);

        void onFail(String errMsg);
    }

    interface IGetExternalFilesCallback {
        void onObbInfo(List<ObbFileStatus> obbInfo);
        /**
         * Failure carries only an integer code. Absence of an OBB file in Google Play is reported
         * separately.
         */
        void onFailed(int errorCode);
        void noObbFileInGooglePlay();
    }

    interface IOpenAIHelpCallback {
        void onOpenSuccess();
        void onOpenFail();
    }

    interface IGetUserLocationInfoCallback {
        /**
         * Location info arrives as a string-to-string HashMap through a single completion method.
         */
        void onFinish(HashMap<String, String> locationInfo);
    }

    interface IGetActivityListCallback {
        /**
         * Success returns a list of ActivityBean; failure returns a code and message.
         */
        void onSuccess(List<ActivityBean> activityBeanList);
        void onFail(int errorCode, String msg);
    }

    interface IGetActivityDetailCallback {
        /**
         * Closing the page, JavaScript actions and failure are three separate notifications.
         */
        void onWebClose();
        void onJsAction(String js);
        void onFail(int errorCode, String msg);
    }
}
