/*
 * A payment the game asks for: its own order id, the product (id, name, count, price in the
 * smallest unit), the role and server that buy it, extra data handed back to the game server and
 * the game server's callback URL.
 */
package com.wellevia.one.global.bean;

public class OrderInfo {
    private String orderId;
    private String productId;
    private String productName;
    /**
     * productCount is an int with no lower bound checked here, so 0 or a negative count is stored
     * as given.
     */
    private int productCount;
    private String roleId;
    private String roleName;
    /**
     * serverId is an int here while RoleInfo keeps serverId as a String, so moving a role's server
     * into an order needs a parse such as Integer.parseInt, which throws NumberFormatException on
     * non-numeric text.
     */
    private int serverId;
    private String serverName;
    /**
     * For a currency with two decimal places, 9.99 is stored as 999; an int holds at most
     * 2147483647 such units.
     */
    private int price;
    /**
     * ext is stored and returned as given, with no size or format check.
     */
    private String ext;
    private String callbackUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Unlike ProductInfo's priceAmountMicros (millionths of a unit), this price counts smallest
     * units, so 1990000 micros of a two-decimal currency becomes 199 here.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
