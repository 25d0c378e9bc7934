/* Stand-in for the Xsolla created order: its id and the payment token. */
package com.xsolla.android.store.entity.response.payment;

public class CreateOrderResponse {
    private final int orderId;
    private final String token;

    public CreateOrderResponse(int orderId, String token) {
        this.orderId = orderId;
        this.token = token;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }
}
