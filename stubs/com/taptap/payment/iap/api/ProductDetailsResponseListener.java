/* Stand-in for the TapTap IAP product-details listener (the TapTap SDK is not served). */
package com.taptap.payment.iap.api;

import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.protocol.bean.TapPaymentResult;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(TapPaymentResult result, List<ProductDetails> productDetails, List<String> invalidProductList);
}
