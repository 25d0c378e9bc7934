/*
 * Process-wide static slot for the single in-flight payment: a stored PayBeanParam plus an active
 * flag that PaymentFacade reads to refuse concurrent payments. The two can differ, since
 * markNotPending clears only the flag and keeps the request for retryPay, while clear resets both.
 * No synchronization is done here.
 */
package com.wellevia.global.core.internal.payment.flow;

import com.wellevia.global.core.IGlobalSdkAPICallback;

public final class PayBeanHolder {

    private static PayBeanParam payBeanParam;
    private static boolean active;

    private PayBeanHolder() {
    }

    public static void setPayBeanParam(PayBeanParam param) {
        // A null request is treated as clearing the slot, never as an active empty one.
        if (param == null) {
            clear();
            return;
        }

        PayBeanHolder.payBeanParam = param;
        active = true;
    }

    public static PayBeanParam getPayBeanParam() {
        // A pending flag without stored parameters is stale, so reset it
        if (payBeanParam == null && active) {
            clear();
        }
        return payBeanParam;
    }

    public static IGlobalSdkAPICallback.IPayCallback getPayCallback() {
        return payBeanParam == null ? null : payBeanParam.payCallback;
    }

    public static boolean isPending() {
        return active;
    }

    public static void markNotPending() {
        active = false;
    }

    public static void clear() {
        markNotPending();
        payBeanParam = null;
    }
}
