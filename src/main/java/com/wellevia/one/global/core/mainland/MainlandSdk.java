/*
 * Adapts the mainland OneSDK and OneFunctionSDK to the AccountApi interface. init posts an
 * InitTask to the main looper, which starts OneSDK once and registers adapters that turn its init,
 * login and logout events into the global callbacks. Login success stores uid and token in
 * SdkEnvironment's shared user role info and starts a phone lookup, and logout clears them.
 * Account, pay and binding calls forward to OneSDK and remap result codes. The extension calls
 * first copy role data into SdkEnvironment and push it to OneFunctionSDK through syncGameUserInfo,
 * whose config is set only inside the OneSDK init-success callback.
 */
package com.wellevia.one.global.core.mainland;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pwrd.fatigue.cdkey.net.bean.UserActiveQualification;
import com.pwrd.fatigue.redeem.net.bean.UserRoleInfoResult;
import com.pwrd.onefunction.open.OneFunctionSDK;
import com.pwrd.onefunction.open.bean.GameUserInfo;
import com.pwrd.onefunction.open.callback.IExtensionCallback;
import com.pwrd.onefunction.open.config.FunExtensionConfig;
import com.pwrd.onefunction.open.config.FunFatigueConfig;
import com.pwrd.onefunction.open.config.FunctionConfig;
import com.pwrd.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.pwrd.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.pwrd.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.pwrd.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.api.AccountApi;
import com.wellevia.one.global.bean.OrderInfo;
import com.wellevia.one.global.bean.RoleInfo;
import com.wellevia.one.global.bean.UserActiveInfo;
import com.wellevia.one.global.bean.UserInfo;
import com.wellevia.one.global.bean.UserRoleInfo;
import com.wellevia.one.global.core.SdkEnvironment;
import com.wellevia.one.global.core.SdkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the init progress and the latest callbacks as fields shared with the InitTask adapters;
 * the volatile fields make writes from the main-thread task visible to whichever thread runs the
 * adapter callbacks.
 */
public class MainlandSdk implements AccountApi {
    /**
     * NOT_INIT allows exactly one real init. INIT_ING makes later init calls only swap callbacks.
     * The two terminal states make later calls replay the stored result.
     */
    enum InitState {
        NOT_INIT,
        INIT_ING,
        INIT_SUCCESS,
        INIT_FAILED
    }

    volatile InitState      initState         = InitState.NOT_INIT;
    /**
     * Failure message from OneSDK, kept so that init calls made after a failure can replay it
     * through onInitFailed.
     */
    String                  initError;
    /**
     * Replaced on every init call. The adapters read these through the sdk at delivery time
     * instead of capturing them, so a second init made while the first is pending sends the
     * eventual result to the newest callbacks.
     */
    volatile IOneGlobalSDKCallback.IInitCallback  initCallback;
    volatile IOneGlobalSDKCallback.ILoginCallback loginCallback;
    volatile IOneGlobalSDKCallback.ILogoutCallback logoutCallback;

    /**
     * Filled asynchronously by fetchBoundPhone, and only when the lookup returns code 0; logout
     * clears it, and until the lookup answers getUserInfo reports whatever value it holds.
     */
    private String phoneNumber;
    /**
     * Posting InitTask here keeps the state checks and the NOT_INIT to INIT_ING switch in run() on
     * the main thread, one call after another.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Carries one init call's arguments to the main thread. Its adapters hold the task to reach
     * the sdk and, on success, to pass the activity, appId and appKey on to the function SDK.
     */
    class InitTask implements Runnable {
        final Activity activity;
        final int appId;
        final String appKey;
        final IOneGlobalSDKCallback.IInitCallback initCallback;
        final IOneGlobalSDKCallback.ILoginCallback loginCallback;
        final IOneGlobalSDKCallback.ILogoutCallback logoutCallback;
        final MainlandSdk sdk;

        InitTask(MainlandSdk sdk, IOneGlobalSDKCallback.IInitCallback initCallback, IOneGlobalSDKCallback.ILoginCallback loginCallback, IOneGlobalSDKCallback.ILogoutCallback logoutCallback, Activity activity, int appId, String appKey) {
            this.sdk = sdk;
            this.initCallback = initCallback;
            this.loginCallback = loginCallback;
            this.logoutCallback = logoutCallback;
            this.activity = activity;
            this.appId = appId;
            this.appKey = appKey;
        }

        @Override
        public void run() {
            // Callbacks are installed before the state checks, so even a replayed or skipped init
            // leaves the latest callbacks in place for later login and logout events.
            sdk.initCallback = this.initCallback;
            sdk.loginCallback = this.loginCallback;
            sdk.logoutCallback = this.logoutCallback;
            SdkLogger.info("init start ");
            // Replays the stored result instead of initializing again; for example, a second init
            // after success calls onInitSucceed as soon as the main looper runs the task.
            if (sdk.initState == InitState.INIT_SUCCESS) {
                SdkLogger.info("init has success to callback ");
                if (sdk.initCallback != null)
                    sdk.initCallback.onInitSucceed();
                return;
            }
            if (sdk.initState == InitState.INIT_FAILED) {
                SdkLogger.info("init has failed to callback ");
                if (sdk.initCallback != null)
                    sdk.initCallback.onInitFailed(sdk.initError);
                return;
            }

            // INIT_ING means a real init is already running; its adapters will report to the
            // callbacks just installed.
            if (sdk.initState != InitState.NOT_INIT)
                return;

            SdkLogger.info("it start to real init only once");
            // Marked before OneSDK is called, so any init task that runs later cannot start a
            // second real init.
            initState = InitState.INIT_ING;
            OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
            // The appId is also stored as the channel id in SdkEnvironment.
            SdkEnvironment.getInstance().setChannelId(appId);
            // All three adapters share this task and look up the sdk's current callbacks only when
            // OneSDK calls them.
            OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkInit(appId, appKey, new InitCallbackAdapter(this), new LoginCallbackAdapter(this), new LogoutCallbackAdapter(this));
        }

        class InitCallbackAdapter implements IOneSDKAPICallback.IInitCallback {
            final InitTask task;

            InitCallbackAdapter(InitTask task) {
                this.task = task;
            }

            @Override
            public void onInitFailed(String msg) {
                // The error is stored before the state changes, so a replay that sees INIT_FAILED
                // always finds the message.
                task.sdk.initError = msg;
                task.sdk.initState = InitState.INIT_FAILED;
                if (task.sdk.initCallback != null)
                    task.sdk.initCallback.onInitFailed(msg);
            }

            @Override
            public void onInitSucceed() {
                // The function SDK receives its config before the game's onInitSucceed runs, so
                // extension calls made from that callback find it configured.
                task.sdk.initFatigueSdk(task.activity, task.appId, task.appKey);
                if (task.sdk.initCallback != null)
                    task.sdk.initCallback.onInitSucceed();
                // Set after the game callback, so code inside onInitSucceed still reads INIT_ING
                // from initState.
                task.sdk.initState = InitState.INIT_SUCCESS;
                OneSDKManagerAPI oneSdk = OneSDKManagerAPI.INSTANCE;
                // The named function is probed first and called only when OneSDK reports support
                // for it.
                boolean support = oneSdk.getOneSDKAPIAdvanced().onesdkCommonIsSupportFunction("laohu_hideFloatView");
                if (support) {
                    oneSdk.getOneSDKAPIAdvanced().onesdkCommonCallFunction("laohu_hideFloatView", null);
                }
            }
        }

        class LoginCallbackAdapter implements IOneSDKAPICallback.ILoginCallback {
            final InitTask task;

            LoginCallbackAdapter(InitTask task) {
                this.task = task;
            }

            @Override
            public void onLoginCancelled() {
                // Cancellation is forwarded with no state change; stored uid and token keep their
                // earlier values.
                SdkLogger.info("login cancel");
                if (task.sdk.loginCallback != null)
                    task.sdk.loginCallback.onLoginCancelled();
            }

            @Override
            public void onLoginFailed(String msg) {
                SdkLogger.info("login failed");
                if (task.sdk.loginCallback != null) {
                    // -1 is reported whenever the message is empty or cannot be parsed.
                    int errorCode = -1;
                    try {
                        if (!TextUtils.isEmpty(msg)) {
                            // Expects a message like 'msg = bad\terrorCode = 5'. The text after
                            // 'errorCode = ' (12 chars) must parse as an int, here 5, and then the
                            // text between 'msg = ' (6 chars) and the tab becomes 'bad'. An
                            // exception at either step stops parsing and keeps what was already
                            // assigned, so an unparsable code leaves -1 and the raw message.
                            String errorCodeStr = msg.substring(msg.indexOf("errorCode = ") + 12);
                            errorCode = Integer.parseInt(errorCodeStr);
                            msg = msg.substring(msg.indexOf("msg = ") + 6, msg.indexOf("\terrorCode = "));
                        }
                    } catch (Exception exception) {
                        // ignore.
                    }
                    task.sdk.loginCallback.onLoginFailed(errorCode, msg);
                }
            }

            @Override
            public void onLoginSucceed(String userID, String token) {
                SdkLogger.info("login success");
                // Stored in SdkEnvironment so that getUserInfo and syncGameUserInfo can fall back
                // to them.
                SdkEnvironment.getInstance().getUserRoleInfo().setUid(userID);
                SdkEnvironment.getInstance().getUserRoleInfo().setToken(token);
                // Started before the game callback, but the phone number arrives later through its
                // own listener.
                task.sdk.fetchBoundPhone();
                if (task.sdk.loginCallback != null)
                    task.sdk.loginCallback.onLoginSucceed(userID, token);
            }
        }

        class LogoutCallbackAdapter implements IOneSDKAPICallback.ILogoutCallback {
            final InitTask task;

            LogoutCallbackAdapter(InitTask task) {
                this.task = task;
            }

            @Override
            public void onLogoutSucceed() {
                SdkLogger.info("logout success");
                // After this, getUserInfo's fallback and later syncGameUserInfo calls carry empty
                // uid and token.
                SdkEnvironment.getInstance().getUserRoleInfo().setUid("");
                SdkEnvironment.getInstance().getUserRoleInfo().setToken("");
                task.sdk.phoneNumber = null;
                if (task.sdk.logoutCallback != null) {
                    task.sdk.logoutCallback.onLogoutSucceed();
                }
            }

            @Override
            public void onLogoutFailed(String msg) {
                // A failed logout leaves the stored uid and token as they were.
                SdkLogger.info("logout failed");
                if (task.sdk.logoutCallback != null) {
                    task.sdk.logoutCallback.onLogoutFailed(msg);
                }
            }
        }
    }

    @Override
    public String getGlobalOneAppId(Context context) {
        // OneSDK's app id is turned into a string with String.valueOf; the context argument is not
        // used.
        return String.valueOf(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetAppId());
    }

    // 初始化
    @Override
    public void init(Activity activity, int appId, String appKey, IOneGlobalSDKCallback.IInitCallback initCallback, IOneGlobalSDKCallback.ILoginCallback loginCallback, IOneGlobalSDKCallback.ILogoutCallback logoutCallback) {
        // Returns at once; the init work and every init callback happen only after the main looper
        // runs the task.
        mainHandler.post(new InitTask(this, initCallback, loginCallback, logoutCallback, activity, appId, appKey));
    }

    // 登录
    @Override
    public void login() {
        SdkLogger.info("call login");
        // The outcome arrives through the LoginCallbackAdapter registered during init, not through
        // a return value.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogin();
    }

    // 拉起用户中心
    @Override
    public void openUserCenter() {
        // Opens OneSDK's user center through SdkEnvironment.runOnMainThread rather than directly.
        SdkEnvironment.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced().openUserCenter();
            }
        });
    }

    // 绑定
    @Override
    public void bindThirdAccount(final int bindType, final IOneGlobalSDKCallback.ICommonCallback resultCallback) {
        SdkEnvironment.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                OneSDKManagerAPI oneSdk = OneSDKManagerAPI.INSTANCE;
                // Only bind types 7 and 100 are routed, each to a different OneSDK binding flow.
                // Any other type fails at once with -1.
                if (bindType == 7) {
                    oneSdk.getOneSDKAPIAdvanced().startBindPhone(new IOneSDKListener() {
                        @Override
                        public void onOneSDKListenerCallBack(int code, String msg) {
                            SdkLogger.debug("bind phone result code" + code + " msg:" + msg);
                            if (resultCallback != null) {
                                // Code 0 is success. -2 is remapped to -10002, and every other
                                // code passes through unchanged with the message.
                                if (code == 0)
                                    resultCallback.onSuccess();
                                else {
                                    if (code == -2)
                                        code = -10002;
                                    resultCallback.onFail(code, msg);
                                }
                            }
                        }
                    });
                } else if (bindType == 100) {
                    oneSdk.getOneSDKAPIAdvanced().gameBindWmPassport(new IOneSDKListener() {
                        @Override
                        public void onOneSDKListenerCallBack(int code, String msg) {
                            SdkLogger.debug("bind wmpass result code: " + code + " msg:" + msg);
                            if (resultCallback != null) {
                                if (code == 0)
                                    resultCallback.onSuccess();
                                else {
                                    // Same code mapping as the phone flow: 0 succeeds, -2 becomes
                                    // -10002, anything else passes through.
                                    if (code == -2)
                                        code = -10002;
                                    resultCallback.onFail(code, msg);
                                }
                            }
                        }
                    });
                } else {
                    SdkLogger.debug("not support this bindType");
                    if (resultCallback != null) {
                        resultCallback.onFail(-1, "not support this bindType");
                    }
                }
            }
        });
    }

    // 支付
    @Override
    public void pay(OrderInfo orderInfo, IOneGlobalSDKCallback.IPayCallback resultCallback) {
        // A null order fails synchronously with an empty order id and code -1, without touching
        // OneSDK.
        if (orderInfo == null) {
            if (resultCallback != null)
                resultCallback.onPayFailed("", -1, "param OrderInfo is null ");
            return;
        }

        // Copies the order field by field into OneSDK's purchase type; serverId and price go to
        // the game server id and product price setters.
        OneSDKPurchaseInfo purchaseInfo = new OneSDKPurchaseInfo();

        purchaseInfo.setOrderId(orderInfo.getOrderId());
        purchaseInfo.setProductId(orderInfo.getProductId());
        purchaseInfo.setProductName(orderInfo.getProductName());
        purchaseInfo.setProductCount(orderInfo.getProductCount());
        purchaseInfo.setRoleId(orderInfo.getRoleId());
        purchaseInfo.setRoleName(orderInfo.getRoleName());
        purchaseInfo.setGameServerId(orderInfo.getServerId());
        purchaseInfo.setGameServerName(orderInfo.getServerName());
        purchaseInfo.setProductPrice(orderInfo.getPrice());
        purchaseInfo.setExt(orderInfo.getExt());

        // Logged through PurchaseInfoFormatter rather than as the raw object.
        SdkLogger.info("支付：" + PurchaseInfoFormatter.format(purchaseInfo));

        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().purchase(purchaseInfo, new IOneSDKAPICallback.IPayCallback() {
            @Override
            public void onPayCancelled(String orderId) {
                if (resultCallback != null)
                    resultCallback.onPayCancelled(orderId);
            }

            @Override
            public void onPayFailed(String orderId, String msg) {
                // -1 is reported when the message is empty, does not split into exactly three
                // parts, or has a third part that is not an integer.
                int errorCode = -1;
                if (!TextUtils.isEmpty(msg)) {
                    // For 'code=x=42' the split gives three parts and the trimmed third, 42,
                    // becomes the error code; 'code=42' gives two parts and keeps -1.
                    String[] values = msg.split("=");
                    if (values != null && values.length == 3) {
                        String errorCodeStr = values[2];
                        // 9003 按支付成功处理
                        if (!TextUtils.isEmpty(errorCodeStr) && TextUtils.equals(errorCodeStr.trim(), "9003")) {
                            // Calls this adapter's own onPaySucceed, so the game gets success with
                            // the same order id and no failure callback.
                            onPaySucceed(orderId);
                            return;
                        }

                        try {
                            errorCode = Integer.parseInt(errorCodeStr.trim());
                        } catch (Exception exception) {
                            // ignore.
                        }
                    }
                }

                if (resultCallback != null)
                    resultCallback.onPayFailed(orderId, errorCode, msg);
            }

            @Override
            public void onPaySucceed(String orderId) {
                if (resultCallback != null)
                    resultCallback.onPaySucceed(orderId);
            }

            @Override
            public void onPayUnkown(String orderId, String msg) {
                // An unknown outcome reaches the game as a failure with code -10001 and OneSDK's
                // message.
                if (resultCallback != null)
                    resultCallback.onPayFailed(orderId, -10001, msg);
            }

        });
    }

    // 检测是否有登录
    @Override
    public boolean isHasLogin() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsHasLogin();
    }

    @Override
    public boolean isDebug() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsDebug();
    }

    // 退出登录
    @Override
    public void logout() {
        // The result arrives through LogoutCallbackAdapter, which clears the stored uid and token
        // on success.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogout();
    }

    // 获取用户信息
    @Override
    public UserInfo getUserInfo() {
        // Builds a new snapshot on each call from OneSDK plus the locally held phone number.
        UserInfo userInfo = new UserInfo();

        OneSDKManagerAPI oneSdk = OneSDKManagerAPI.INSTANCE;
        userInfo.setUid(oneSdk.getOneSDKAPI().onesdkGetUserId());
        userInfo.setToken(oneSdk.getOneSDKAPI().onesdkGetToken());
        // Still unset if the bound-phone lookup after login has not answered or did not return
        // code 0.
        userInfo.setPhoneNumber(this.phoneNumber);
        userInfo.setNewCreated(oneSdk.getOneSDKAPI().isNewUser());
        userInfo.setPrevLoginTime(oneSdk.getOneSDKAPI().getPrevLoginTime());

        // Falls back to the uid and token saved at login when OneSDK returns empty ones; after
        // logout both sources are empty.
        if (TextUtils.isEmpty(userInfo.getUid()))
            userInfo.setUid(SdkEnvironment.getInstance().getUserRoleInfo().getUid());
        if (TextUtils.isEmpty(userInfo.getToken()))
            userInfo.setToken(SdkEnvironment.getInstance().getUserRoleInfo().getToken());
        return userInfo;
    }

    // 打开log
    /**
     * The function SDK shows its activation results itself; there is no switch for it.
     */
    @Override
    public void setShowActivationResultToast(boolean isShow) {
    }

    @Override
    public void setDebug(boolean isDebug) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSetDebug(isDebug);
    }

    // 获取商品信息
    @Override
    public void getProductList(Context context, ArrayList<String> productList, IOneGlobalSDKCallback.IGetProductsCallback resultCallback) {
        // Always answers synchronously with an empty list; the requested product ids and the
        // context are ignored.
        if (resultCallback != null)
            resultCallback.onQuerySuccess(new ArrayList<>());
    }

    // 杀进程
    @Override
    public void killProcess(Activity activity) {
        SdkLogger.debug("killProcess ======================");
        // The release completion callback is empty, so nothing waits for release to finish before
        // the process is killed.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onRelease(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
        // When an activity is given, its task affinity stack is finished before the process is
        // killed.
        if (activity != null)
            activity.finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        SdkLogger.debug("killProcess ----------------------");
    }

    @Override
    public void requestStoreReview(Activity activity) {
        OneFunctionSDK.extensionAPI().requestStoreReview();
    }

    @Override
    public void inAppRequestStoreReview(Activity activity, IOneGlobalSDKCallback.ICommonCallback callback) {
        // Success is reported right after the request is issued, not when any review flow ends.
        OneFunctionSDK.extensionAPI().inAppRequestStoreReview();
        if(callback!=null){
            callback.onSuccess();
        }
    }


    // 获取支付渠道id
    @Override
    public int getPayChannelId() {
        // Always 0 in this implementation.
        int channelid = 0;
        return channelid;
    }

    private void fetchBoundPhone() {
        OneSDKManagerAPI oneSdk = OneSDKManagerAPI.INSTANCE;
        // Only code 0 stores msg as the phone number; any other code leaves the field unchanged.
        oneSdk.getOneSDKAPIAdvanced().getBoundPhone(new IOneSDKListener() {
            @Override
            public void onOneSDKListenerCallBack(int code, String msg) {
                if(code == 0)
                {
                    phoneNumber = msg;
                }
            }
        });
    }

    @Override
    public void scanQRCode(final Activity activity, final IOneGlobalSDKCallback.IScanResultCallback resultCallback) {
        SdkEnvironment.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                OneFunctionSDK.extensionAPI().getQRCodeScanResult(activity,new IExtensionCallback.IScanResultCallback() {
                    @Override
                    public void onScanResult(String qrCodeResult, String errorInfo) {
                        //处理扫码结果
                        if(resultCallback!=null){
                            // The scan result and error strings are forwarded unchanged.
                            resultCallback.onScanResult(qrCodeResult,errorInfo);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void redeemCouponCode(Activity activity, String couponCode, String userId, String serverId, String level, String vip, HashMap<String, String> ext, final IOneGlobalSDKCallback.IVerifyRedeemCodeCallback resultCallback) {
        // The role fields go into the shared SdkEnvironment record and are then pushed to
        // OneFunctionSDK, so syncGameUserInfo must run after these setters and before
        // verifyRedeemCode.
        UserRoleInfo userRoleInfo = SdkEnvironment.getInstance().getUserRoleInfo();
        userRoleInfo.setVip(vip);
        userRoleInfo.setLv(level);
        userRoleInfo.setServerId(serverId);
        // The userId argument is stored as the role id.
        userRoleInfo.setRoleId(userId);
        syncGameUserInfo();
        OneFunctionSDK.extensionAPI().verifyRedeemCode(activity, couponCode,ext, new IExtensionCallback.IVerifyRedeemCallback() {
            @Override
            public void verifyRedeem(boolean isSuccess, String msg) {
                if(resultCallback!=null){
                    resultCallback.onResult(isSuccess,msg);
                }
            }
        });
    }

    @Override
    public void exchangeActCode(Activity activity, String serverId, String actCode, final IOneGlobalSDKCallback.ICommonCallback resultCallback) {

        // Only the server id is updated here; level, vip and role id keep whatever an earlier call
        // stored.
        SdkEnvironment.getInstance().getUserRoleInfo().setServerId(serverId);
        syncGameUserInfo();
        OneFunctionSDK.extensionAPI().exchangeActCode(activity, actCode, new IExtensionCallback.IExchangeActCodeCallback() {

            @Override
            public void onExchangeSuccess() {
                if(resultCallback!=null){
                    resultCallback.onSuccess();
                }
            }

            @Override
            public void onExchangeFail(int code, String msg) {
                if (resultCallback != null) {

                    // 防沉迷错误码 30201 转为 -10003
                    if (code == 30201) {
                        code = -10003;
                    }
                    resultCallback.onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void queryUserActiveQualification(Activity activity, String serverId, final IOneGlobalSDKCallback.IQueryUserActiveQualificationCallback resultCallback) {
        SdkEnvironment.getInstance().getUserRoleInfo().setServerId(serverId);
        syncGameUserInfo();
        OneFunctionSDK.extensionAPI().queryUserActiveQualification(activity, new IExtensionCallback.IQueryUserActiveQualificationCallback() {
            @Override
            public void onQuerySuccess(UserActiveQualification userActiveQualification) {
                if (resultCallback != null) {

                    // Copies the qualification fields one by one into the global UserActiveInfo
                    // type.
                    UserActiveInfo userActiveInfo = new UserActiveInfo();
                    userActiveInfo.setAppId(userActiveQualification.getAppId());
                    userActiveInfo.setDeviceLogged(userActiveQualification.getDeviceLogged());
                    userActiveInfo.setDeviceTotal(userActiveQualification.getDeviceTotal());
                    userActiveInfo.setUserId(userActiveQualification.getUserId());
                    userActiveInfo.setStatus(userActiveQualification.getStatus());
                    userActiveInfo.setWhitelist(userActiveQualification.getWhitelist());

                    resultCallback.onQuerySuccess(userActiveInfo);
                }

            }

            @Override
            public void onQueryFail(int errorCode, String errMsg) {
                if (resultCallback != null) {
                    // Error codes pass through unmapped here, unlike the act-code and exchange
                    // calls.
                    resultCallback.onFail(errorCode, errMsg);
                }
            }
        });
    }


    @Override
    public void queryActCode(final Activity activity, String serverId, final IOneGlobalSDKCallback.IQueryCDKeyCallback resultCallback) {
        SdkEnvironment.getInstance().getUserRoleInfo().setServerId(serverId);
        syncGameUserInfo();
        OneFunctionSDK.extensionAPI().queryActCode(activity, new IExtensionCallback.IQueryActCodeCallback() {
            @Override
            public void onQuerySuccess(boolean flag, int actCodeRemaining, String actCode) {
                if (resultCallback != null) {
                    // The flag, remaining count and code are forwarded unchanged.
                    resultCallback.onQuerySuccess(flag, actCodeRemaining, actCode);
                }
            }

            @Override
            public void onQueryFail(int code, String msg) {
                if (resultCallback != null) {

                    // 防沉迷错误码 30201 转为 -10003
                    if (code == 30201) {
                        code = -10003;
                    }
                    resultCallback.onQueryFail(code, msg);
                }
            }
        });
    }

    @Override
    public void activateDevice(Activity activity, String serverId, final IOneGlobalSDKCallback.IQueryCDKeyCallback resultCallback) {
        SdkEnvironment.getInstance().getUserRoleInfo().setServerId(serverId);
        syncGameUserInfo();
        // Reuses the act-code callback type and maps 30201 to -10003 in the same way as
        // queryActCode.
        OneFunctionSDK.extensionAPI().activateDevice(activity, new IExtensionCallback.IQueryActCodeCallback() {
            @Override
            public void onQuerySuccess(boolean flag, int actCodeRemaining, String actCode) {
                if (resultCallback != null)
                    resultCallback.onQuerySuccess(flag, actCodeRemaining, actCode);
            }

            @Override
            public void onQueryFail(int code, String msg) {
                if (resultCallback != null) {
                    if (code == 30201) {
                        code = -10003;
                    }
                    resultCallback.onQueryFail(code, msg);
                }
            }
        });
    }

    @Override
    public void displayCDKeyDialog(final Activity activity, String serverId, final IOneGlobalSDKCallback.IOpenCDKeyCallback resultCallback) {
        SdkEnvironment.getInstance().getUserRoleInfo().setServerId(serverId);
        syncGameUserInfo();
        OneFunctionSDK.extensionAPI().openCdkeyCertify(activity, new IExtensionCallback.IOpenCdkeyCetifyCallback() {
            @Override
            public void cdkeyPass(int status, String msg) {
                if (resultCallback != null) {
                    // Status and message of a passed CD-key check pass through unchanged.
                    resultCallback.cdKeyPass(status, msg);
                }
            }

            @Override
            public void cdkeyFail(int errorCode, String errmsg) {
                if (resultCallback != null) {
                    // 防沉迷错误码 -1000 转为 -10002
                    if (errorCode == -1000){
                        errorCode = -10002;
                    }
                    resultCallback.cdKeyFail(errorCode, errmsg);
                }
            }
        });
    }

    @Override
    public void getUserRoleInfoList(final Activity activity, int gameId, final IOneGlobalSDKCallback.IGetUserRoleInfoCallback resultCallback) {
        // The game id is written into the shared server id, so later syncGameUserInfo calls send
        // it as the server id until another call overwrites it.
        SdkEnvironment.getInstance().getUserRoleInfo().setServerId(String.valueOf(gameId));
        syncGameUserInfo();
        OneFunctionSDK.extensionAPI().getUserRoleInfoList(activity, gameId, new IExtensionCallback.IGetUserRoleInfoCallback() {
            @Override
            public void onGetUserRoleInfo(int code, String msg, List<UserRoleInfoResult.UserRoleInfoBean> roleInfoList) {
                if (resultCallback != null) {

                    // A null role list still gives an empty list, so the game always receives a
                    // non-null list together with code and msg.
                    List<RoleInfo> list = new ArrayList<>();
                    if (roleInfoList != null) {
                        for (UserRoleInfoResult.UserRoleInfoBean mainlandRoleInfo : roleInfoList) {

                            RoleInfo info = new RoleInfo();
                            info.setUserId(mainlandRoleInfo.getUserId());
                            info.setRoleId(mainlandRoleInfo.getRoleId());
                            info.setRoleName(mainlandRoleInfo.getRoleName());
                            info.setGender(mainlandRoleInfo.getGender());
                            info.setLev(mainlandRoleInfo.getLev());
                            info.setOccupation(mainlandRoleInfo.getOccupation());
                            info.setLastLogin(mainlandRoleInfo.getLastLogin());
                            info.setServerId(mainlandRoleInfo.getServerId());
                            info.setServerName(mainlandRoleInfo.getServerName());

                            list.add(info);
                        }
                    }

                    resultCallback.onGetUserRoleInfo(code, msg, list);

                }
            }
        });
    }

    private void syncGameUserInfo() {
        UserRoleInfo userRoleInfo = SdkEnvironment.getInstance().getUserRoleInfo();
        // Defaults to 0 when the stored server id is empty or not an integer: '1001' becomes 1001
        // and 's1' becomes 0.
        int serverID = 0;

        try {
            if (!TextUtils.isEmpty(userRoleInfo.getServerId()))
                serverID = Integer.parseInt(userRoleInfo.getServerId());
        } catch (Exception e) {
            // ignore.
        }

        // Uid and token come from login and the other fields from the latest redeem or query call;
        // all are read at the moment of the call.
        GameUserInfo gameUser = new GameUserInfo.Builder()
                .setUid(userRoleInfo.getUid())
                .setLv(userRoleInfo.getLv())
                .setRoleId(userRoleInfo.getRoleId())
                .setVip(userRoleInfo.getVip())
                .setToken(userRoleInfo.getToken())
                .setServerId(serverID)
                .build();
        // Replaces the function SDK's game user with this snapshot, which is why every extension
        // call above runs it first.
        OneFunctionSDK.setGameUserInfo(SdkEnvironment.getInstance().getAppContext(), gameUser);
    }

    // 初始化方法
    private void initFatigueSdk(Context context, int appId, String appKey) {

        // The channel id comes from OneSDK, not from the appId that init stored in SdkEnvironment.
        int channelId = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetChannelId();
        // Logs first. The config then turns fatigue toasts off and leaves extension settings at
        // builder defaults before OneFunctionSDK.initConfig.
        b_log(appId, appKey, channelId);

        // 配置
        FunctionConfig config = FunctionConfig.newBuilder()
                .setAppId(appId)
                .setAppKey(appKey)
                .setAppVersion(SdkEnvironment.getInstance().getVersionName(context))
                .setChannelId(channelId)
                .setFatigueConfig(FunFatigueConfig.newBuilder().setHasToast(false).build())
                .setExtensionConfig(FunExtensionConfig.newBuilder().build())
                .build();

        // 初始化
        OneFunctionSDK.initConfig(context, config);

    }

    // 日志中不输出 appKey 明文
    private static void b_log(int appId, String appKey, int channelId) {
        // The key is masked: an empty key logs as empty and any other as '***', so this line never
        // prints the real key.
        SdkLogger.info("初始化 防沉迷 SDK id -" + appId + " -key- " + (TextUtils.isEmpty(appKey) ? "" : "***") + "-oneChannelId-" + channelId);
    }

}
