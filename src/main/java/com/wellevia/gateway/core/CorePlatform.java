/*
 * Holds the real SDK state behind the public facades: a flag set only when the PayManager reports
 * a successful init, and the PayManager itself, chosen by pay type. init validates InitParam,
 * starts Dfga reporting, stores the domain, keys and context in MemoryCachePlatform, then builds
 * and initializes the PayManager. Every later payment call checks both fields first; if either is
 * missing, it logs and returns without invoking its callback. Order creation bypasses the
 * PayManager and goes through OrderRequests. onDestroy releases everything, so a fresh init is
 * needed afterwards.
 */
package com.wellevia.gateway.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wellevia.gateway.core.bean.AndroidDeviceInfo;
import com.wellevia.gateway.core.bean.GwSdkError;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.gateway.core.bean.param.InitParam;
import com.wellevia.gateway.core.manager.ErrorFactory;
import com.wellevia.gateway.core.manager.PayManager;
import com.wellevia.gateway.core.manager.PayManagerFactory;
import com.wellevia.gateway.core.net.OrderRequests;
import com.wellevia.gateway.core.net.ResultObserver;
import com.wellevia.gateway.core.record.RecordReporter;
import com.wellevia.gateway.core.utils.ConfigUtils;
import com.wellevia.gateway.core.utils.DeviceUtils2;
import com.wellevia.gateway.core.utils.LogUtils;
import com.wellevia.gateway.core.utils.PayTypeUtils;

import java.util.List;

public class CorePlatform {

    private static final String INIT_FAIL_PREFIX = "GateWaySDk init fail:";

    private static final String LOG_PREFIX = "CorePlatform---";

    private static final CorePlatform INSTANCE = new CorePlatform();
    /**
     * Set true only in the PayManager init success callback; cleared on every failure path and in
     * onDestroy.
     */
    private boolean initialized = false;
    /**
     * Non-null from its creation in init until an init failure or onDestroy; checkInitialized
     * requires it together with initialized.
     */
    private PayManager payManager;

    public static CorePlatform getInstance() {
        return INSTANCE;
    }

    void init(Activity activity, InitParam initParam) {
        // Each validation failure below resets initialized and reports through notifyInitFailure,
        // which accepts a null initParam. The checks run in order, so only the first problem found
        // is reported.
        if (activity == null || initParam == null) {
            initialized = false;
            LogUtils.logError(LOG_PREFIX + "init--"
                    + "activity or initParam can't be null.");
            notifyInitFailure(initParam,
                    ErrorFactory.newStageError("INIT_VALIDATE",
                            "activity or initParam can't be null."));
            return;
        }
        if (TextUtils.isEmpty(initParam.getDeviceId())) {
            initialized = false;
            LogUtils.logError(LOG_PREFIX + "init--" + INIT_FAIL_PREFIX

                    + "deviceId can't be null or empty!");
            notifyInitFailure(initParam,
                    ErrorFactory.newStageError("INIT_VALIDATE",
                            "deviceId can't be null or empty."));
            return;
        }
        if (TextUtils.isEmpty(initParam.getDomain())) {
            initialized = false;
            LogUtils.logError(LOG_PREFIX + "init--" + INIT_FAIL_PREFIX

                    + "GateDomain Url can't be null or empty.");
            notifyInitFailure(initParam,
                    ErrorFactory.newStageError("INIT_VALIDATE",
                            "GateDomain Url can't be null or empty."));
            return;
        }
        if (initParam.getDfgaParam() == null) {
            initialized = false;
            LogUtils.logError(LOG_PREFIX + "init--" + INIT_FAIL_PREFIX
                    + "DfgaParam can't be null.");
            notifyInitFailure(initParam,
                    ErrorFactory.newStageError("INIT_VALIDATE",
                            "DfgaParam can't be null."));
            return;
        }
        // The null check on DfgaParam above has to come first, or this getter chain would throw a
        // NullPointerException.
        if (TextUtils.isEmpty(initParam.getDfgaParam().getClientLogDomain())) {
            initialized = false;
            LogUtils.logError(
                    LOG_PREFIX + "init--" + INIT_FAIL_PREFIX
                            + "Dfga client Url can't be null or empty.");
            notifyInitFailure(initParam,
                    ErrorFactory.newStageError("INIT_VALIDATE",
                            "Dfga client Url can't be null or empty."));
            return;
        }

        // dfga初始化
        RecordReporter.initDfga(activity, initParam.getAppId(), initParam.getDfgaParam(),
                initParam.isDebug());

        // Tag and log switch are set only after validation passes, so the errors above are logged
        // with whatever settings LogUtils already had.
        LogUtils.setTag("GateWay");
        LogUtils.setLogEnabled(initParam.isDebug());
        // These values go into the shared cache before the PayManager is created below, so they
        // are in place when it initializes.
        MemoryCachePlatform.getInstance().setDomain(initParam.getDomain());
        MemoryCachePlatform.getInstance().setAppId(String.valueOf(initParam.getAppId()));
        MemoryCachePlatform.getInstance().setPrivateKey(initParam.getPrivateKey());
        MemoryCachePlatform.getInstance().setDeviceId(initParam.getDeviceId());
        // Only the application context is stored, so the cache keeps no reference to the Activity
        // itself.
        MemoryCachePlatform.getInstance().setContext(activity.getApplicationContext());
        try {
            // The factory picks the implementation from the pay type read from the activity. A
            // RuntimeException here becomes an INIT_CONNECT error with code 40101 and the
            // exception's message.
            payManager = PayManagerFactory.createPayManager(PayTypeUtils.getPayType(activity));
        } catch (RuntimeException e) {
            initialized = false;
            payManager = null;
            LogUtils.logErrorWithThrowable(
                    LOG_PREFIX + "init--create PayManager failed: " + e.getMessage(), e);
            notifyInitFailure(initParam,
                    ErrorFactory.newSdkError("INIT_CONNECT", 40101, e.getMessage()));
            return;
        }
        // Init finishes asynchronously. initialized becomes true only when onInitSuccess fires, so
        // calls made before then are dropped by checkInitialized.
        payManager.init(activity, new IGWSdkAPICallback.ISdkInitCallback() {
            @Override
            public void onInitFailure(GwSdkError error) {
                // On failure the manager is discarded, so later calls fail checkInitialized until
                // init runs again.
                initialized = false;
                payManager = null;
                if (initParam.getInitCallback() != null) {
                    initParam.getInitCallback().onInitFailure(error);
                }
            }

            @Override
            public void onInitSuccess() {
                initialized = true;
                if (initParam.getInitCallback() != null) {
                    initParam.getInitCallback().onInitSuccess();
                }
            }
        });
    }

    /**
     * If either initParam or its callback is null, nobody is told, and the failure appears only in
     * the log.
     */
    private void notifyInitFailure(InitParam initParam, GwSdkError error) {
        if (initParam != null && initParam.getInitCallback() != null) {
            initParam.getInitCallback().onInitFailure(error);
        }
    }

    void setDebugMode(boolean debug) {
        LogUtils.setLogEnabled(debug);
    }

    void loginSuccessConsume(Context context, String jsonText) {
        if (!checkInitialized(context, "loginSuccessConsume")) {
            return;
        }
        LogUtils.logDebug(LOG_PREFIX + "loginSuccessConsume");
        // Unlike consumeBeforePay, which passes the product and true, this call passes an empty
        // product and false. Its results are only logged and never reach the caller.
        payManager.consume(context, "", jsonText, false, new IGWSdkAPICallback.ISdkConsumeCallback() {
            @Override
            public void onNoConsume() {
                LogUtils.logDebug(LOG_PREFIX + "onNoConsume");
            }

            @Override
            public void onConsumeSuccess() {
                LogUtils.logDebug(LOG_PREFIX + "onConsumeSuccess");
            }

            @Override
            public void onConsumeFailure(GwSdkError error) {
                LogUtils.logDebug(LOG_PREFIX + "onConsumeFailure, error: " + error.toString());
            }
        });
    }

    void consumeBeforePay(Context context, String product, String purchaseToken,
            final IGWSdkAPICallback.ISdkConsumeCallback callBack) {
        if (!checkInitialized(context, "consumeBeforePay")) {
            return;
        }
        LogUtils.logDebug(LOG_PREFIX + "consume before pay!");
        payManager.consume(context, product, purchaseToken, true, callBack);
    }

    /**
     * 获取商品信息
     */
    void getPurchaseProducts(Context context, List<String> productOwns, boolean isInApp,
            IGWSdkAPICallback.ISdkSkuDetailsCallback callback) {
        if (!checkInitialized(context, "getPurchaseProducts")) {
            return;
        }
        // Both null and empty lists are rejected with a QUERY_PRODUCT stage error on the callback,
        // so the callback itself must be non-null.
        if (productOwns != null && !productOwns.isEmpty()) {
            payManager.getPurchaseProducts(context, productOwns, isInApp, callback);
        } else {
            callback.onQueryFailure(ErrorFactory.newStageError("QUERY_PRODUCT",
                    "productIdList can't be null or empty."));
        }
    }

    /**
     * 支付
     */
    void doSdkPay(Activity activity, String product,
            String orderId, String gameRoleId, IGWSdkAPICallback.ISdkPayCallback callback) {
        if (!checkInitialized(activity, "doSdkOrder")) {
            return;
        }
        payManager.doSdkPay(activity, product, orderId, gameRoleId, callback);
    }

    /**
     * GateWay释放
     *
     * @param activity 参数
     */
    void onDestroy(Context activity) {
        // The null check lets onDestroy be called more than once, or before init, without error.
        if (payManager != null) {
            payManager.release();
            payManager = null;
        }
        initialized = false;
        // 释放回调
        MemoryCachePlatform.getInstance().clearPayCallback();
    }

    private CorePlatform() {
    }

    void setShowErrorDialog(boolean isShow) {
        ConfigUtils.setEnabled(isShow);
    }

    private boolean checkInitialized(Context context, String methodName) {
        // Logs under the caller's method name when either condition fails, then returns the same
        // combined check.
        if (!initialized || payManager == null) {
            LogUtils.logError(
                    LOG_PREFIX + methodName + "--GateWaySdk initialization fail");
        }
        return initialized && payManager != null;
    }

    void doSdkOrder(Context context, int payway, String productId,
            String gwOrderNum, String gameRoleId, String gameRoleName,
            String gameCoinName, Product product,
            final IGWSdkAPICallback.ISdkOrderCallback callback) {
        if (!checkInitialized(context, "doSdkOrder")) {
            return;
        }
        // payway selects the store: 0 creates a Google order and 1 a onestore order. Any other
        // value is logged and the callback is never invoked.
        switch (payway) {
            case 0:
                // google订单
                OrderRequests.createGooglePayOrder(context, productId, gwOrderNum,
                        gameRoleId, gameRoleName, gameCoinName, product, new ResultObserver() {
                            @Override
                            public void onSuccess(Object result) {
                                // The observer's result is cast to String and passed to
                                // onOrderSuccess as the order id.
                                handleOrderSuccess((String) result);
                            }

                            @Override
                            public void onFailure(String reason) {
                                LogUtils.logError("CorePlatform---createGoogleOrder onFailure: " + reason);
                                // A null callback is accepted; the failure is then only logged.
                                if (callback != null) {
                                    callback.onOrderFailure(reason);
                                }
                            }

                            public void handleOrderSuccess(String result) {
                                if (callback != null) {
                                    callback.onOrderSuccess(result);
                                }
                            }
                        });
                break;
            case 1:
                // one store订单
                OrderRequests.createOneStoreOrder(context, productId, gwOrderNum,
                        gameRoleId, gameRoleName, product, new ResultObserver() {
                            @Override
                            public void onSuccess(Object result) {
                                handleOrderSuccess((String) result);
                            }

                            @Override
                            public void onFailure(String reason) {
                                LogUtils.logError(
                                        "CorePlatform---createOneStoreOrder onFailure: " + reason);
                                if (callback != null) {
                                    callback.onOrderFailure(reason);
                                }
                            }

                            public void handleOrderSuccess(String result) {
                                LogUtils.logDebug(
                                        "CorePlatform---createOneStoreOrder onSuccess, result is: "
                                                + result);
                                if (callback != null) {
                                    callback.onOrderSuccess(result);
                                }
                            }
                        });
                break;
            default:
                LogUtils.logError("CorePlatform---doSDKOrder don't support payType：" + payway);
                break;
        }
    }

    AndroidDeviceInfo getGWAndroidDeviceInfo(Context context) {
        // There is no init check here, so device info can be read before init or after a failed
        // one.
        return DeviceUtils2.buildDeviceInfo(context);
    }

    String getPayCountryCode(Context context) {
        if (!checkInitialized(context, "getPayCountryCode")) {
            // An empty string, not null, tells the caller the SDK is not ready.
            return "";
        }
        return payManager.getPayCountryCode(context);
    }
}
