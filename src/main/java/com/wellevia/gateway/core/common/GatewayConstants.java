/*
 * Collects shared constants for the gateway: a log tag, an attempt limit, method and event name
 * strings, field key names, and the "1" and "0" strings used as true and false values.
 */
package com.wellevia.gateway.core.common;

public class GatewayConstants {
    /**
     * 日志标签
     */
    public static final String TAG_GATEWAY = "GateWay";
    public static final int MAX_ATTEMPTS = 10;
    /**
     * 方法与事件名称
     */
    public static final String METHOD_INIT_PAY = "initPayGateWaySDK";
    /**
     * Method names follow a pattern ending in ToGWSDK, except METHOD_INIT_PAY; the event names
     * below are lower camel case without that suffix.
     */
    public static final String METHOD_BEGIN_GET_PRODUCTS = "beginGetProductsToGWSDK";
    public static final String METHOD_FINISH_GET_PRODUCTS = "finishGetProductsToGWSDK";
    public static final String METHOD_INVALID_PRODUCT_ID = "invalidProductIdToGWSDK";
    public static final String METHOD_PAY_GOOGLE = "payGoogleToGWSDK";
    public static final String METHOD_CONFIRM_ORDER = "conformOrderToGWSDK";
    public static final String METHOD_DELETE_GOOGLE = "deleteGoogleToGWSDK";
    public static final String METHOD_SUPPLEMENT_ORDER = "supplementOrderToGWSDK";
    public static final String EVENT_SLOW_PAY = "slowpay";
    public static final String EVENT_START_CONNECTION = "startConnection";
    public static final String EVENT_QUERY_SKU_DETAILS_ERROR = "querySkuDetailsError";
    public static final String EVENT_QUERY_PURCHASE_ERROR = "queryPurchaseError";
    /**
     * 常用字段
     */
    public static final String KEY_PRODUCTS = "products";
    public static final String KEY_PRODUCT_ID = "productid";
    public static final String KEY_UID = "uid";
    public static final String KEY_ORDER_ID = "orderid";
    public static final String KEY_RESULT = "result";
    public static final String KEY_GOOGLE_CODE = "googleCode";
    public static final String KEY_ERROR_INFO = "error_info";
    /**
     * Booleans are carried as these string flags, so code that compares them must use "1" and "0"
     * rather than true and false.
     */
    public static final String VALUE_TRUE = "1";
    public static final String VALUE_FALSE = "0";
}
