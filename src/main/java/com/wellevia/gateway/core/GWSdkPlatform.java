/*
 * Public facade of the SDK. Each method that needs it moves the call onto the UI thread of the
 * given Activity, then forwards it to the CorePlatform singleton, which keeps the init state and
 * the PayManager. init must run first and report success through the callback in InitParam; until
 * then the consume, query and pay calls are logged and dropped without calling back. onDestroy
 * resets that state, after which init is needed again.
 */
package com.wellevia.gateway.core;

import android.app.Activity;
import android.content.Context;

import com.wellevia.gateway.core.bean.AndroidDeviceInfo;
import com.wellevia.gateway.core.bean.param.InitParam;

import java.util.List;

/**
 * sdk公开方法
 */
public class GWSdkPlatform implements IGWSdkPlatform {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static final GWSdkPlatform INSTANCE = new GWSdkPlatform();

    public static GWSdkPlatform getInstance() {
        return INSTANCE;
    }

    private GWSdkPlatform() {
    }

    /**
     * Public consume result codes: -1 failure, 0 nothing to consume, 1 success.
     */
    public static final int CONSUME_FAIL = -1;
    public static final int CONSUME_NO_PURCHASE = 0;
    public static final int CONSUME_SUCCESS = 1;

    @Override
    public void init(final Activity activity, final InitParam initParam) {
        // A null activity skips the UI-thread hop, so CorePlatform gets null and reports the
        // validation failure through the init callback on the caller's thread.
        if (activity == null) {
            CorePlatform.getInstance().init(null, initParam);
        } else {
            // runOnUiThread runs the task at once when already on the main thread and posts it
            // otherwise, so init may not have started when this method returns.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CorePlatform.getInstance().init(activity, initParam);
                }
            });
        }
    }

    /**
     * 设置sdk debug开关
     *
     * @param debug true为开启，false关闭
     */
    @Override
    public void setDebugMode(boolean debug) {
        CorePlatform.getInstance().setDebugMode(debug);
    }

    /**
     * 用户登录成功以后，调用此方法进行未发货订单补发起
     */
    @Override
    public void loginSuccessConsume(final Context context, final String jsonText) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // CorePlatform passes an empty product and false as the fourth argument to consume
                // and only logs the outcome, so the caller gets no result back.
                CorePlatform.getInstance().loginSuccessConsume(context, jsonText);
            }
        });
    }

    /**
     * 支付之前需要调用consume，开始查询漏发货的商品。
     *
     * @param context 上下文
     * @param product productID
     */
    @Override
    public void consumeBeforePay(final Context context, final String product,
            final String purchaseToken, final IGWSdkAPICallback.ISdkConsumeCallback callBack) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback is passed straight through; if init has not succeeded, CorePlatform
                // returns without calling it.
                CorePlatform.getInstance().consumeBeforePay(context, product, purchaseToken, callBack);
            }
        });
    }

    /**
     * 获取商品信息
     *
     * @param context     上下文
     * @param productOwns productID 数组
     */
    @Override
    public void getPurchaseProducts(final Context context, final List<String> productOwns,
            final boolean isInApp, final IGWSdkAPICallback.ISdkSkuDetailsCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty id list is answered with onQueryFailure by CorePlatform and
                // never reaches the PayManager.
                CorePlatform.getInstance().getPurchaseProducts(context, productOwns, isInApp, callback);
            }
        });
    }

    /**
     * 支付
     *
     * @param productId   productID
     * @param orderId     订单号
     * @param gameRoleId  游戏角色ID
     * @param callback    回调
     */
    @Override
    public void doSdkPay(final Activity activity, final String productId, final String orderId,
            final String gameRoleId, final IGWSdkAPICallback.ISdkPayCallback callback) {
        // Unlike init, there is no null check here, so the activity must be non-null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CorePlatform.getInstance().doSdkPay(activity, productId, orderId, gameRoleId, callback);
            }
        });
    }

    /**
     * sdk释放
     *
     * @param activity 上下文
     */
    @Override
    public void onDestroy(Context activity) {
        // Runs on the caller's thread. It releases the PayManager and clears the stored pay
        // callback, so init must be called again before further payments.
        CorePlatform.getInstance().onDestroy(activity);
    }

    /**
     * 获取AndroidDeviceInfo信息
     *
     * @param context 上下文
     * @return 信息
     */
    @Override
    public AndroidDeviceInfo getGWAndroidDeviceInfo(Context context) {
        // CorePlatform does no init check for this call, so it works before or without init.
        return CorePlatform.getInstance().getGWAndroidDeviceInfo(context);
    }

    /**
     * 获取支付国家
     *
     * @param context 上下文
     * @return 国家code
     */
    @Override
    public String getPayCountryCode(Context context) {
        // Returns an empty string, not null, when init has not succeeded.
        return CorePlatform.getInstance().getPayCountryCode(context);
    }
}
