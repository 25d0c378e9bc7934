/*
 * Handles one page of a paged virtual currency query for a set of SKUs. Matching items become
 * Product entries, and their SKUs are recorded in lists shared with the callbacks for earlier and
 * later pages, so results build up across requests. After each page it either asks
 * XsollaPayManager for the next page at the offset plus 50, or works out which SKUs were never
 * seen and posts the result to the UI thread.
 */
package com.wellevia.global.core.internal.payment.provider.xsolla;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.global.base.utils.LogUtil;
import com.xsolla.android.store.callbacks.GetVirtualCurrencyCallback;
import com.xsolla.android.store.entity.response.items.VirtualCurrencyResponse;

import java.util.List;

class SkuQueryCallback implements GetVirtualCurrencyCallback {
    final XsollaPayManager provider;
    final int offset;
    final List productIds;
    final List resultProducts;
    final List accumulatedValidSkus;
    final Activity activity;
    final IGWSdkAPICallback.ISdkSkuDetailsCallback callback;

    SkuQueryCallback(final XsollaPayManager provider, final int offset, final List productIds, final List resultProducts, final List accumulatedValidSkus, final Activity activity, final IGWSdkAPICallback.ISdkSkuDetailsCallback callback) {
        this.provider = provider;
        this.offset = offset;
        this.productIds = productIds;
        this.resultProducts = resultProducts;
        this.accumulatedValidSkus = accumulatedValidSkus;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onError(@Nullable Throwable throwable, @Nullable String s) {
        // An error on any page ends the whole query with code 103. The string s is only logged,
        // and products collected from earlier pages are not delivered.
        String errorMsg = throwable == null ? "" : throwable.getMessage();
        LogUtil.logError("---XsollaPayManager---query product error code:" + s + "  message:" + errorMsg);
        provider.onQueryProductFailure(activity, productIds, XsollaPayManager.FAILURE_CODE, errorMsg);
    }

    @Override
    public void onSuccess(@NonNull VirtualCurrencyResponse virtualCurrencyResponse) {
        LogUtil.logDebug("---XsollaPayManager---loop start offset: " + offset + virtualCurrencyResponse.getItems().toString());
        List items = virtualCurrencyResponse.getItems();
        for (VirtualCurrencyResponse.Item goodItem : (List<VirtualCurrencyResponse.Item>) items) {
            if (productIds.contains(goodItem.getSku())) {
                LogUtil.logDebug("---XsollaPayManager---getVirtual:" + goodItem.getSku());
                Product product = new Product();
                product.setProductId(goodItem.getSku());
                product.setTitle(goodItem.getName());
                product.setDesc(goodItem.getDescription());
                product.setCurrency(goodItem.getPrice().getCurrency());
                // price is the amount multiplied by 1000000
                long price = goodItem.getPrice().getAmountDecimal().movePointRight(6).longValue();
                product.setPrice(String.valueOf(price));
                // The display price is the currency code joined directly to the plain amount, so
                // USD and 4.99 give "USD4.99".
                product.setSymbolPrice(goodItem.getPrice().getCurrency() + goodItem.getPrice().getAmountDecimal().toPlainString());
                resultProducts.add(product);

                accumulatedValidSkus.add(goodItem.getSku());
            }
        }

        //count: 返回的项目数量
        boolean hasMoreProducts = items.size() == XsollaPayManager.PAGE_SIZE;
        //offset: 初始返回项目的索引值
        int nextOffset = offset + XsollaPayManager.PAGE_SIZE;

        // A full page of 50 means more items may follow. For example, if one wanted SKU is absent
        // from 120 items, the pages at offsets 0 and 50 are full, the page at 100 returns 20, and
        // paging stops. Paging also stops early once every wanted SKU has been seen.
        boolean isAllQueried = true;
        // 检查是否所有产品都已经被查询到
        for (Object productId : productIds) {
            if (!accumulatedValidSkus.contains(productId)) {
                isAllQueried = false;
                break;
            }
        }

        if (hasMoreProducts && !isAllQueried) {
            // 继续查询
            LogUtil.logDebug("---XsollaPayManager---loop request product:" + nextOffset);
            provider.queryVirtualCurrency(activity, productIds, resultProducts, accumulatedValidSkus, callback, nextOffset);
        } else {
            // 查询结束
            List<String> invalidProductIds = provider.filterInvalidProducts(productIds, accumulatedValidSkus);
            // The final callback runs on the UI thread, whatever thread delivered this page.
            activity.runOnUiThread(new QueryResultRunnable(this, invalidProductIds));
        }
    }
}
