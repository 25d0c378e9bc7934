package com.wellevia.gateway.core.utils;

import android.content.Context;

public class PayTypeUtils {
    private static final String PAY_TYPE_KEY = "gateway_pay_type";

    /* Reads the integer resource named by the pay type key */
    public static int getPayType(Context cx) {
        return ResourceUtils.getIntegerResource(cx, PAY_TYPE_KEY);
    }
}
