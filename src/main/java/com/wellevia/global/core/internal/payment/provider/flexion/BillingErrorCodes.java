/*
 * Holds the numeric codes and Chinese messages that the Flexion payment classes report, and turns
 * a Flexion BillingError into one of those codes. toErrorCode handles errors raised by Flexion SDK
 * calls. Codes 220 to 223 describe a purchase's state rather than a call error. PurchaseCallback
 * picks those directly, and it also uses 211 for the pending callback.
 */
package com.wellevia.global.core.internal.payment.provider.flexion;

import com.solsalor.sdk.billing.BillingError;

class BillingErrorCodes {

    /**
     * Given by PurchaseCallback when a purchase comes back in the PENDING state. It is not
     * produced by toErrorCode.
     */
    public static final int PENDING_STATE_CODE = 223;
    public static final String PENDING_MESSAGE = "购买失败,pending";

    /**
     * Used by PurchaseCallback.onPending, which is separate from a purchase whose state is PENDING
     * (223).
     */
    public static final int PURCHASE_PENDING_CODE = 211;
    public static final String UNFINISHED_TRANSACTION_MESSAGE = "此商品购买交易尚未完成，请完成之前交易";

    /**
     * Codes 201 to 209 are the only values toErrorCode can return, one for each Flexion response
     * type it maps.
     */
    public static final int ABORT_CODE = 201;
    public static final String ABORT_MESSAGE = "终止";

    public static final int BILLING_UNAVAILABLE_CODE = 202;
    public static final String BASIC_BILLING_UNSUPPORTED_MESSAGE = "对于基础开单提供商所请求的商品类型，不支持开单";

    public static final int SIM_ERROR_CODE = 203;
    public static final String SIM_ERROR_MESSAGE = "SIM错误";

    public static final int ITEM_UNAVAILABLE_CODE = 204;
    public static final String ITEM_UNAVAILABLE_MESSAGE = "请求的项目不可购买";

    public static final int ITEM_ALREADY_OWNED_CODE = 205;
    public static final String ITEM_ALREADY_OWNED_MESSAGE = "购买失败，因为该物品已被拥有";

    public static final int ITEM_NOT_OWNED_CODE = 206;
    public static final String ITEM_NOT_OWNED_MESSAGE = "由于没有物品，因此无法消耗物品";

    public static final int DEVELOPER_ERROR_CODE = 207;
    public static final String DEVELOPER_ERROR_MESSAGE = "提供给API的参数无效";

    public static final int REQUEST_FAILED_CODE = 208;
    public static final String REQUEST_FAILED_MESSAGE = "基础的计费提供者可能无法处理计费操作，超时或网络错误";

    public static final int UNKNOWN_ERROR_CODE = 209;
    public static final String UNKNOWN_ERROR_MESSAGE = "未知错误";

    /**
     * Codes 220 to 222 are chosen in PurchaseCallback from the purchase state (CANCELED, REFUNDED,
     * EXPIRED). The switch below never returns them.
     */
    public static final int CANCELED_CODE = 220;
    public static final String LOCATION_ERROR_MESSAGE = "位置错误";

    public static final int REFUNDED_CODE = 221;
    public static final String REJECTED_MESSAGE = "购买失败,被拒绝";

    public static final int EXPIRED_CODE = 222;
    public static final String EXPIRED_MESSAGE = "购买失败,交易过期";

    /**
     * Any response type without its own case, including ones a later SDK might add, falls into the
     * default and becomes 209. For example, a REQUEST_FAILED error gives 208. A null billingError
     * throws a NullPointerException at getResponseType.
     */
    public static int toErrorCode(BillingError billingError) {
        // This method is used to convert flexion errors to our error codes.
        switch (billingError.getResponseType()) {
            case ABORT_DURING_PURCHASE_CALL:
                return ABORT_CODE;
            case BILLING_UNAVAILABLE:
                return BILLING_UNAVAILABLE_CODE;
            case SIM_ERROR:
                return SIM_ERROR_CODE;
            case ITEM_UNAVAILABLE:
                return ITEM_UNAVAILABLE_CODE;
            case ITEM_ALREADY_OWNED:
                return ITEM_ALREADY_OWNED_CODE;
            case ITEM_NOT_OWNED:
                return ITEM_NOT_OWNED_CODE;
            case DEVELOPER_ERROR:
                return DEVELOPER_ERROR_CODE;
            case REQUEST_FAILED:
                return REQUEST_FAILED_CODE;
            default:
                return UNKNOWN_ERROR_CODE;
        }
    }
}
