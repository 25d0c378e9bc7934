/*
 * What a payment channel needs to start one purchase: user, product, gateway order, role, server
 * and whether the store runs in sandbox (sandbox 1).
 */
package com.wellevia.global.core.bean;

public class PayRequestBean {
    private String uid;
    private String productId;
    private String gatewayOrderId;
    private String gameRoleId;
    private String gameServerId;
    private int sandbox;

    public PayRequestBean(String uid, String productId, String gatewayOrderId, String gameRoleId, String gameServerId, int sandbox) {
        this.uid = uid;
        this.productId = productId;
        this.gatewayOrderId = gatewayOrderId;
        this.gameRoleId = gameRoleId;
        this.gameServerId = gameServerId;
        this.sandbox = sandbox;
    }

    public String getUid() {
        return uid;
    }

    public String getProductId() {
        return productId;
    }

    public String getGatewayOrderId() {
        return gatewayOrderId;
    }

    public String getGameRoleId() {
        return gameRoleId;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public boolean isSandBox() {
        return sandbox == 1;
    }
}
