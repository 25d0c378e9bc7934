/*
 * Immutable snapshot of the gateway order id, product id and uid for the provider's current
 * request. Every factory goes through the private constructor, which maps null to "", so the
 * fields are never null. A change produces a new instance, as withUid does.
 */
package com.wellevia.global.core.internal.payment.provider.base;

import com.wellevia.global.core.bean.PayRequestBean;

public final class PayOrderInfo {

    public static PayOrderInfo empty() {
        return new PayOrderInfo("", "", "");
    }

    public static PayOrderInfo ofUserProduct(String userId, String productId) {
        // Used for consumption, so the gateway order id is left empty.
        return new PayOrderInfo("", productId, userId);
    }

    public static PayOrderInfo fromRequest(PayRequestBean request) {
        return new PayOrderInfo(
                request.getGatewayOrderId(),
                request.getProductId(),
                request.getUid());
    }

    private PayOrderInfo(String gwOrder, String product, String user) {
        this.gatewayOrderId = nullToEmpty(gwOrder);
        this.productId = nullToEmpty(product);
        this.uid = nullToEmpty(user);
    }

    public PayOrderInfo withUid(String userId) {
        // Keeps the gateway order id and product id and replaces only the uid, still mapping null
        // to "".
        return new PayOrderInfo(gatewayOrderId, productId, userId);
    }

    private static String nullToEmpty(String s) {
        return s != null ? s : "";
    }

    public final String gatewayOrderId;
    public final String productId;
    public final String uid;
}
