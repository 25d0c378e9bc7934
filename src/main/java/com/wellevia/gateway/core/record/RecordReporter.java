package com.wellevia.gateway.core.record;

import android.app.Activity;
import android.content.Context;

import com.wellevia.dfga.sdk.AccessType;
import com.wellevia.dfga.sdk.DfgaConfig;
import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.gateway.core.bean.param.InitParam;
import com.wellevia.gateway.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录上报
 */

public class RecordReporter {
    private static final String TAG = "--RecordCore--";

    /**
     * 初始化 Dfga
     * @param act 上下文
     * @param appId appId
     * @param dfgaConfig   Dfga 配置信息
     * @param debug 是否开启 debug 模式
     */
    public static void initDfga(Activity act, int appId, InitParam.DfgaParam dfgaConfig, boolean debug) {
        DfgaConfig.Builder config = new DfgaConfig.Builder()
                .setTaskId(10)
                .setAppId(appId)
                .setAdId(dfgaConfig.getAdId())
                .setAfId(dfgaConfig.getAfId())
                .setClientLogDomain(dfgaConfig.getClientLogDomain())
                .setLogxDomain(dfgaConfig.getLogXDomains())
                .setChannelId(dfgaConfig.getChannelId())
                .setPlatform(dfgaConfig.getPlatform())
                .setMediaId(dfgaConfig.getMediaId())
                .setTaskVersion("2.14.0")
                .setAccessType(AccessType.OVERSEA)
                .setDebugMode(debug);

        DfgaPlatform.getInstance().initAppInfo(act, config.build());
    }

    /**
     * 完成获取产品上报
     * @param act 上下文
     * @param products 需要上报的内容
     */
    public static void reportFinishGetProducts(Context act, String products) {
        Map<String, String> param = new HashMap<>(1);
        param.put("products", products);
        sendEvent(act, "finishGetProductsToGWSDK", param);
    }

    /**
     * 支付谷歌内容上报
     * @param act 上下文
     * @param productId 产品 Id
     * @param uid   用户的 uid
     * @param orderId   订单号
     * @param result  上报内容
     * @param googleCode    Google 返回的内容
     */
    public static void reportPayGoogle(Context act, String productId, String uid, String orderId, String result, String googleCode) {
        Map<String, String> param = new HashMap<>(5);
        param.put("productid", productId);
        param.put("uid", uid);
        param.put("orderid", orderId);
        param.put("result", result);
        param.put("googleCode", googleCode);
        sendEvent(act, "payGoogleToGWSDK", param);
    }

    /**
     * SDK 初始化上报
     * @param act 上下文
     */
    public static void reportInitPayGateway(Context act) {
        sendEvent(act, "initPayGateWaySDK", null);
    }

    /**
     * 开始获取产品上报
     * @param act 上下文
     * @param products 需要上报的内容
     */
    public static void reportBeginGetProducts(Context act, String products) {
        Map<String, String> param = new HashMap<>(1);
        param.put("products", products);
        sendEvent(act, "beginGetProductsToGWSDK", param);
    }

    /**
     * 确认订单上报
     * @param act 上下文
     * @param productId 产品 id
     * @param uid   用户的 uid
     * @param result 上报内容
     */
    public static void reportConformOrder(Context act, String productId, String uid, String result) {
        Map<String, String> param = new HashMap<>(3);
        param.put("productid", productId);
        param.put("uid", uid);
        param.put("result", result);
        sendEvent(act, "conformOrderToGWSDK", param);
    }

    /**
     * 删除 Google 订单上报
     * @param act 上下文
     * @param productId 产品 id
     * @param uid   用户的 uid
     * @param orderId  订单号
     * @param result 上报内容
     * @param googleCode    Google 返回的内容
     */
    public static void reportDeleteGoogle(Context act, String productId, String uid, String orderId, String result, String googleCode) {
        Map<String, String> param = new HashMap<>(5);
        param.put("productid", productId);
        param.put("uid", uid);
        param.put("orderid", orderId);
        param.put("result", result);
        param.put("googleCode", googleCode);
        sendEvent(act, "deleteGoogleToGWSDK", param);
    }

    /**
     * 订单补单上报
     * @param act 上下文
     * @param productId 产品 id
     * @param uid  用户的 uid
     */
    public static void reportSupplementOrder(Context act, String productId, String uid) {
        Map<String, String> param = new HashMap<>(2);
        param.put("productid", productId);
        param.put("uid", uid);
        sendEvent(act, "supplementOrderToGWSDK", param);
    }

    /**
     * 发送 Dfga 事件
     * @param act 上下文
     * @param actionId  对应的事件 id
     * @param param 上报参数的 Map
     */
    private static void sendEvent(Context act, String actionId, Map<String, String> param) {
        if (param == null)
            param = new HashMap<>(1);

        LogUtils.logDebug(TAG + actionId + ":" + param.toString());
        DfgaPlatform.getInstance().uploadEvent(act, 10, actionId, param);
    }

    /**
     * 上报 ProductId 错误
     * @param act 上下文
     * @param productIds 需要上报 ProductId 的对应内容
     */
    public static void reportInvalidProductId(Context act, String productIds) {
        Map<String, String> param = new HashMap<>(1);
        param.put("products", productIds);
        sendEvent(act, "invalidProductIdToGWSDK", param);
    }

    /**
     * 上报 queryPurchase 错误
     * @param act 上下文
     * @param billingResult 需要上报 queryPurchase 的对应内容
     */
    public static void reportPurchaseError(Context act, String billingResult) {
        Map<String, String> param = new HashMap<>(1);
        param.put("error_info", billingResult);
        sendEvent(act, "queryPurchaseError", param);
    }

    /**
     * 上传 querySkuDetails 错误
     * @param act 上下文
     * @param errorInfo 需要上报 querySkuDetails 错误的内容
     */
    public static void reportSkuDetailsError(Context act, String errorInfo) {
        Map<String, String> param = new HashMap<>(1);
        param.put("error_info", errorInfo);
        sendEvent(act, "querySkuDetailsError", param);
    }

    public static void reportSlowPay(Context cx, String extra2) {
        Map<String, String> param = new HashMap<>(1);
        param.put("productid", extra2);
        sendEvent(cx, "slowpay", param);
    }


    public static void reportConnectionError(Context cx, String billingResult) {
        Map<String, String> param = new HashMap<>(1);
        param.put("error_info", billingResult);
        sendEvent(cx, "startConnection", param);
    }
}
