/*
 * Stand-in for Google Play Billing (not served on Maven Central): the client of the store on this
 * device (StandInPlayStore). It connects at once, answers queries from the store's catalogue and
 * owned purchases, and reports each purchase flow to its PurchasesUpdatedListener: unpaid
 * (USER_CANCELED) unless test code has set the store to paid. Every answer is posted to the main
 * thread, as the store's service does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BillingClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void getBillingConfigAsync(GetBillingConfigParams params, final BillingConfigResponseListener l) {
        final String country = Locale.getDefault().getCountry();
        mainHandler.post(() -> l.onBillingConfigResponse(ok(), new BillingConfig(country)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener l) {
        final List<ProductDetails> found = new ArrayList<>();
        final List<String> unfetched = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails details = StandInPlayStore.findProduct(product.productId);
            if (details != null) {
                found.add(details);
            } else {
                unfetched.add(product.productId);
            }
        }
        mainHandler.post(() -> l.onProductDetailsResponse(ok(), new QueryProductDetailsResult(found, unfetched)));
    }

    /**
     * Starts a purchase of the first product in params. The outcome reaches the client's
     * PurchasesUpdatedListener: ITEM_ALREADY_OWNED while an earlier purchase of the product is not
     * consumed, OK with the new purchase when the store is paid, else USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!ready || params.productDetailsParams.isEmpty()) {
            return new BillingResult(ready ? BillingResponseCode.DEVELOPER_ERROR
                    : BillingResponseCode.SERVICE_DISCONNECTED, "no product or not connected");
        }
        final String productId = params.productDetailsParams.get(0).productDetails.e();
        if (StandInPlayStore.owns(productId)) {
            mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED,
                    "an earlier purchase of the product is not consumed"), null));
        } else if (StandInPlayStore.isPaid()) {
            final Purchase purchase = StandInPlayStore.addPurchase(context.getPackageName(), productId,
                    params.obfuscatedAccountId, params.obfuscatedProfileId);
            mainHandler.post(() -> listener.onPurchasesUpdated(ok(), Collections.singletonList(purchase)));
        } else {
            mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED,
                    "payment not completed"), null));
        }
        return ok();
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener l) {
        final List<Purchase> owned = StandInPlayStore.ownedPurchases();
        mainHandler.post(() -> l.onQueryPurchasesResponse(ok(), owned));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        final boolean consumed = StandInPlayStore.consume(params.purchaseToken);
        mainHandler.post(() -> l.onConsumeResponse(consumed ? ok()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "purchase not owned"), params.purchaseToken));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /** Reconnects to the service by itself after a disconnect (the stand-in never disconnects). */
        public Builder c() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
