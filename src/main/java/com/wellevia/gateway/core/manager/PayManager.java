/*
 * Defines the store-independent payment operations: init, pay, consume or restore, product query,
 * country code and release. Results are delivered through the IGWSdkAPICallback callbacks rather
 * than return values, except for getPayCountryCode.
 */
package com.wellevia.gateway.core.manager;

import android.app.Activity;
import android.content.Context;

import com.wellevia.gateway.core.IGWSdkAPICallback;

import java.util.List;

public interface PayManager {

    void init(Context context, IGWSdkAPICallback.ISdkInitCallback initCallback);

    void doSdkPay(Activity activity, String productId, String appUserId, String orderId, IGWSdkAPICallback.ISdkPayCallback payCallback);

    String getPayCountryCode(Context context);

    /**
     * An empty productId restores any unfinished purchase; a non-empty one restores that product
     * only.
     */
    void consume(Context context, String productId, String appUserId, boolean isShowLoading, IGWSdkAPICallback.ISdkConsumeCallback consumeCallback);

    void getPurchaseProducts(Context context, List<String> productIdList, boolean isShowLoading, IGWSdkAPICallback.ISdkSkuDetailsCallback skuDetailsCallback);

    void release();
}
