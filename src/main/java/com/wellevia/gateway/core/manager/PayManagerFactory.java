/*
 * Maps a pay type number to its billing implementation, but only after checking that the matching
 * billing library class can be loaded. Unknown types and missing libraries throw instead of
 * returning null.
 */
package com.wellevia.gateway.core.manager;

import com.wellevia.gateway.core.manager.google.GooglePayHelper;
import com.wellevia.gateway.core.manager.onestore.OneStorePayHelper;

import java.util.HashMap;
import java.util.Map;

public class PayManagerFactory {

    public static final String TAG = "--PayManagerFactory--";

    /**
     * Gives each supported pay type a class from its billing library, used only as a presence
     * probe.
     */
    private static final Map<Integer, String> PAY_CLASS_NAMES = new HashMap<>();

    static {
        PAY_CLASS_NAMES.put(0,
                "com.android.billingclient.api.BillingClient");
        PAY_CLASS_NAMES.put(1,
                "com.gaa.sdk.iap.PurchaseClient");
    }

    /**
     * Type 0 and type 1 are supported. Any other value throws IllegalArgumentException before any
     * class is loaded.
     */
    public static PayManager createPayManager(int payType) {
        String className = PAY_CLASS_NAMES.get(payType);
        if (className == null || className.length() == 0) {
            throw new IllegalArgumentException(TAG + payType + " don't supported payType.");
        }
        // Loading fails with IllegalStateException when the library is absent, so the helper,
        // which depends on that library, is never touched.
        try {
            // Probe whether the billing library is present on the classpath.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(
                    TAG + payType + " billing library not found: " + className, e);
        }

        switch (payType) {
            case 0:
                return GooglePayHelper.getInstance();
            case 1:
                return OneStorePayHelper.getInstance();
            // Reached only if PAY_CLASS_NAMES gains a type that this switch lacks.
            default:
                throw new IllegalArgumentException(
                        TAG + payType + " don't supported payType.");
        }
    }
}
