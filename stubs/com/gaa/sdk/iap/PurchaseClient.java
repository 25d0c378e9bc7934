/*
 * Stand-in for the OneStore in-app purchase SDK (not served): the client of the store on this
 * device (StandInOneStore). It connects at once, answers queries from the store's catalogue and
 * owned purchases, and reports each purchase flow to its PurchasesUpdatedListener: unpaid (user
 * cancel) unless test code has set the store to paid. Answers are posted to the main thread.
 */
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PurchaseClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener listener;

    private PurchaseClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final PurchaseClientStateListener stateListener) {
        post(() -> stateListener.onSetupFinished(ok()));
    }

    public void endConnection() {
        // nothing to release: the stand-in holds no service connection
    }

    public void queryProductDetailsAsync(ProductDetailsParams params, final ProductDetailsListener l) {
        final List<ProductDetail> found = new ArrayList<>();
        for (String productId : params.productIds) {
            ProductDetail detail = StandInOneStore.findProduct(productId);
            if (detail != null) {
                found.add(detail);
            }
        }
        post(() -> l.onProductDetailsResponse(ok(), found));
    }

    public void queryPurchasesAsync(String productType, final PurchasesListener l) {
        final List<PurchaseData> owned = StandInOneStore.ownedPurchases();
        post(() -> l.onPurchasesResponse(ok(), owned));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeListener l) {
        final boolean consumed = StandInOneStore.consume(params.purchaseData);
        post(() -> l.onConsumeResponse(consumed ? ok()
                : new IapResult(IapResult.ITEM_NOT_OWNED, "purchase not owned"), params.purchaseData));
    }

    /** The outcome reaches the client's PurchasesUpdatedListener: paid only when test code said so. */
    public void launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        if (StandInOneStore.isPaid() && StandInOneStore.findProduct(params.productId) != null) {
            final PurchaseData purchase = StandInOneStore.addPurchase(context.getPackageName(),
                    params.productId, params.developerPayload);
            post(() -> listener.onPurchasesUpdated(ok(), Collections.singletonList(purchase)));
        } else {
            post(() -> listener.onPurchasesUpdated(new IapResult(IapResult.USER_CANCELED,
                    "payment not completed"), null));
        }
    }

    /** There is no store account on this device: the login flow answers user cancel. */
    public void launchLoginFlowAsync(Activity activity, final IapResultListener l) {
        post(() -> l.onResponse(new IapResult(IapResult.USER_CANCELED, "no store account")));
    }

    /** The stand-in store is installed and current. */
    public void launchUpdateOrInstallFlow(Activity activity, final IapResultListener l) {
        post(() -> l.onResponse(ok()));
    }

    private void post(Runnable answer) {
        mainHandler.post(answer);
    }

    private static IapResult ok() {
        return new IapResult(IapResult.OK, "");
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** The key the store's receipts are checked with; the stand-in's receipts carry no store signature. */
        public Builder setBase64PublicKey(String base64PublicKey) {
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient(context, listener);
        }
    }
}
