/* Stand-in for the RuStore purchase parameters (the RuStore SDK is not served). */
package ru.rustore.sdk.pay.model;

public class ProductPurchaseParams {
    final ProductId productId;
    final Integer quantity;
    final String orderId;
    final DeveloperPayload developerPayload;
    final String appUserId;
    final String appUserEmail;

    public ProductPurchaseParams(ProductId productId, Integer quantity, String orderId,
                                 DeveloperPayload developerPayload, String appUserId, String appUserEmail) {
        this.productId = productId;
        this.quantity = quantity;
        this.orderId = orderId;
        this.developerPayload = developerPayload;
        this.appUserId = appUserId;
        this.appUserEmail = appUserEmail;
    }

    public ProductId getProductId() {
        return productId;
    }

    public DeveloperPayload getDeveloperPayload() {
        return developerPayload;
    }
}
