/*
 * Posted to the UI thread by SkuQueryCallback when paging ends, it passes the products gathered
 * across all pages and the SKUs never found to the caller's details callback.
 */
package com.wellevia.global.core.internal.payment.provider.xsolla;

import java.util.List;

class QueryResultRunnable implements Runnable {
    final SkuQueryCallback owner;
    final List invalidIds;

    QueryResultRunnable(final SkuQueryCallback owner, final List invalidIds) {
        this.owner = owner;
        this.invalidIds = invalidIds;
    }

    @Override
    public void run() {
        SkuQueryCallback skuQueryCallback = owner;
        skuQueryCallback.callback.onQuerySuccess(skuQueryCallback.resultProducts, invalidIds);
    }
}
