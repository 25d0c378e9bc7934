/* Stand-in for the Samsung IAP constants (the Samsung IAP library is not served). */
package com.samsung.android.sdk.iap.lib.helper;

public final class HelperDefine {
    private HelperDefine() {
    }

    public static final int IAP_ERROR_NONE = 0;
    public static final int IAP_PAYMENT_IS_CANCELED = 1;
    public static final int IAP_ERROR_PRODUCT_DOES_NOT_EXIST = -1002;
    public static final int IAP_ERROR_ITEM_GROUP_DOES_NOT_EXIST = -1003;

    public enum OperationMode {
        OPERATION_MODE_TEST,
        OPERATION_MODE_PRODUCTION
    }
}
