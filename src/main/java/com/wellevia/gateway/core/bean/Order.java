/*
 * The payment in flight: the gateway order id, the product and the paying user. Built by
 * AbstractPayManager.doSdkPay and read by the store flows; immutable.
 */
package com.wellevia.gateway.core.bean;

public class Order {

    private final String orderId;
    private final String productId;
    private final String userId;

    public Order(String orderId, String productId, String userId) {
        this.orderId = orderId;
        this.productId = productId;
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getUserId() {
        return userId;
    }
}
