/*
 * Second step of pay: receives the product details for the single id that TapTapPayProvider.pay
 * requested, then starts the TapTap billing flow. On OK it converts the details to gateway
 * Products and tells the provider which requested ids came back. It then launches the purchase
 * with the first detail and a payload that holds the gateway order id, and PurchaseUpdateListener
 * takes over from there. An empty result or a failed query ends the pay with onPayFailure instead.
 */
package com.wellevia.global.core.internal.payment.provider.taptap;

import android.app.Activity;

import com.taptap.payment.iap.api.ProductDetailsResponseListener;
import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.global.core.bean.PayRequestBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ProductQueryPayListener implements ProductDetailsResponseListener {

    final TapTapPayProvider provider;
    final Activity activity;
    /**
     * A raw List holding the requested ids as built in pay; it is passed unchanged to
     * filterInvalidProducts and recordQueryFailure.
     */
    final List productIdList;
    final PayRequestBean payRequest;

    ProductQueryPayListener(TapTapPayProvider provider, final Activity activity, final List productIdList, final PayRequestBean payRequest) {
        this.provider = provider;
        this.activity = activity;
        this.productIdList = productIdList;
        this.payRequest = payRequest;
    }

    @Override
    public void onProductDetailsResponse(TapPaymentResult tapPaymentResult, List<ProductDetails> productDetails, List<String> invalidProductList) {
        // callback result
        if (tapPaymentResult.getResponseCode() == TapPaymentResponseCode.OK) {
            // An OK response with no details is still treated as a failure, reported with SDK code
            // 40003 and inner code 49999.
            if (productDetails.isEmpty()) {
                provider.onPayFailure(activity, 40003, "QUERY_PRODUCT", "Product list is empty.",
                        49999, "Product list is empty.");
                return;
            }
            // Same mapping as in TapTapPayProvider.querySkuDetails, with the price as the micros
            // amount written as a decimal string.
            List<Product> sdkProducts = new ArrayList<>();
            for (ProductDetails details : productDetails) {
                Product product = new Product();
                product.setProductId(details.getProductId());
                product.setDesc(details.getDescription());
                product.setCurrency(details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                product.setPrice(Long.toString(details.getOneTimePurchaseOfferDetails().getPriceAmountMicros()));
                product.setSymbolPrice(details.getOneTimePurchaseOfferDetails().getFormatterPrice());
                product.setTitle(details.getName());
                sdkProducts.add(product);
            }

            List<String> filteredProductIds = new ArrayList<>();
            for (ProductDetails details : productDetails) {
                filteredProductIds.add(details.getProductId());
            }
            // Compares the requested ids with the ids TapTap returned; requesting ["a"] and
            // getting details for "a" gives ["a"] on both sides. The billing flow then starts with
            // productDetails.get(0), and its payload is built from a one-entry map of "sdkOrderId"
            // to the gateway order id.
            provider.filterInvalidProducts(productIdList, filteredProductIds);

            // Pay flow
            TapTapIapHelper.launchPurchaseFlow(activity, productDetails.get(0),
                    provider.buildDeveloperPayload(Collections.singletonMap("sdkOrderId", payRequest.getGatewayOrderId())),
                    new PurchaseUpdateListener(this));
        } else {
            // The failure is recorded for the requested ids before the pay ends with SDK code
            // 40110, with TapTap's numeric code and message as the inner error.
            provider.recordQueryFailure(productIdList, tapPaymentResult.getResponseCode().getValue(), tapPaymentResult.getDebugMessage());
            provider.onPayFailure(activity, 40110, "QUERY_PRODUCT", "Query product failed.",
                    tapPaymentResult.getResponseCode().getValue(), tapPaymentResult.getDebugMessage());
        }
    }

}
