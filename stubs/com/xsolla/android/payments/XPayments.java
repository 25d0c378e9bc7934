/*
 * Stand-in for the Xsolla payment screen (the Xsolla SDK is not served). The intent builder makes
 * the intent of the stand-in screen, carrying the order's payment token; Result reads what the
 * screen returned. A payment is answered UNPAID (CANCELLED). Only test code may call
 * setPaidForTest(true): then the result is COMPLETED with a new invoice id, and the ordered item
 * is added to the inventory.
 */
package com.xsolla.android.payments;

import android.content.Context;
import android.content.Intent;

import com.xsolla.android.inventory.XInventory;
import com.xsolla.android.payments.data.AccessToken;
import com.xsolla.android.store.XStore;

import java.util.UUID;

public final class XPayments {

    public static final String ACTION_PAY = "com.xsolla.android.payments.action.PAY";
    public static final String EXTRA_TOKEN = "token";
    private static boolean paid;

    private XPayments() {
    }

    /** Test code only (package-private: a test reaches it from this package): makes the payment screen answer paid instead of cancelled. */
    static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder();
    }

    public enum Status {
        COMPLETED,
        CANCELLED,
        UNKNOWN
    }

    public static class IntentBuilder {
        private AccessToken accessToken;
        private boolean sandbox;
        private String scheme;
        private String host;

        public IntentBuilder accessToken(AccessToken token) {
            this.accessToken = token;
            return this;
        }

        public IntentBuilder isSandbox(boolean isSandbox) {
            this.sandbox = isSandbox;
            return this;
        }

        public IntentBuilder setRedirectUriScheme(String redirectScheme) {
            this.scheme = redirectScheme;
            return this;
        }

        public IntentBuilder setRedirectUriHost(String redirectHost) {
            this.host = redirectHost;
            return this;
        }

        public Intent build() {
            return new Intent(ACTION_PAY)
                    .putExtra(EXTRA_TOKEN, accessToken == null ? null : accessToken.getToken())
                    .putExtra("sandbox", sandbox)
                    .putExtra("redirect", scheme + "://" + host);
        }
    }

    public static class Result {
        private final Status status;
        private final String invoiceId;

        Result(Status status, String invoiceId) {
            this.status = status;
            this.invoiceId = invoiceId;
        }

        /**
         * Reads the screen's outcome from the intent it returned (the launch intent carries the
         * token): cancelled unless a test set the screen to paid and the token names an order.
         */
        public static Result fromResultIntent(Intent intent) {
            String sku = intent == null ? null : XStore.getOrderSku(intent.getStringExtra(EXTRA_TOKEN));
            if (!paid || sku == null) {
                return new Result(Status.CANCELLED, null);
            }
            XInventory.grant(sku, 1);
            return new Result(Status.COMPLETED, UUID.randomUUID().toString());
        }

        public Status getStatus() {
            return status;
        }

        public String getInvoiceId() {
            return invoiceId;
        }

        @Override
        public String toString() {
            return "Result{" + status + ", " + invoiceId + "}";
        }
    }
}
