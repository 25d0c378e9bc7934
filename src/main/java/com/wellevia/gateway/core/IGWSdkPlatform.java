/*
 * Contract for the public SDK surface that GWSdkPlatform implements: init comes first, then the
 * consume, product query and pay calls, and onDestroy releases everything. Results of the
 * asynchronous calls arrive through the IGWSdkAPICallback listeners, while device info and the pay
 * country are returned directly.
 */
package com.wellevia.gateway.core;

import android.app.Activity;
import android.content.Context;

import com.wellevia.gateway.core.bean.AndroidDeviceInfo;
import com.wellevia.gateway.core.bean.param.InitParam;

import java.util.List;

/**
 * The implementation forwards every call to CorePlatform, whose payment methods do nothing until
 * init's callback has reported success.
 */
public interface IGWSdkPlatform {

    /**
     * 初始化方法
     * 最先调用
     *
     * @param activity  上下文
     * @param initParam 初始化参数
     */
    void init(final Activity activity, final InitParam initParam);

    /**
     * 设置sdk debug开关
     *
     * @param debug true为开启，false关闭
     */
    void setDebugMode(boolean debug);

    /**
     * 用户登录成功以后，调用此方法进行未发货订单补发起
     */
    void loginSuccessConsume(final Context context, final String jsonText);

    /**
     * 支付之前需要调用consume，开始查询漏发货的商品。
     *
     * @param context 上下文
     * @param product productID
     */
    void consumeBeforePay(Context context, String product, String purchaseToken,
            IGWSdkAPICallback.ISdkConsumeCallback callBack);


    /**
     * 获取商品信息
     *
     * @param context     上下文
     * @param productOwns productID 数组
     */
    void getPurchaseProducts(Context context, List<String> productOwns,
            boolean isInApp, IGWSdkAPICallback.ISdkSkuDetailsCallback callback);

    /**
     * 支付
     *
     * @param orderId      订单号
     */
    void doSdkPay(Activity activity, String product,
            String orderId, String gameRoleId, IGWSdkAPICallback.ISdkPayCallback callback);

    /**
     * sdk释放
     *
     * @param context 上下文
     */
    void onDestroy(Context context);

    /**
     * 获取AndroidDeviceInfo信息
     *
     * @return 信息
     */
    AndroidDeviceInfo getGWAndroidDeviceInfo(Context context);

    /**
     * 获取支付国家
     *
     * @param context 上下文
     * @return 国家code
     */
    String getPayCountryCode(Context context);
}
