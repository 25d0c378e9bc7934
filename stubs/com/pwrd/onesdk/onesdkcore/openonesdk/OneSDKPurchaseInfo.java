/*
 * Stand-in for the mainland OneSDK's purchase description (the maker's library, not served): the
 * game's order, product, role and server, the price in the smallest unit and extra data.
 */
package com.pwrd.onesdk.onesdkcore.openonesdk;

/**
 * Mutable holder for one purchase request: order, product, count, role, game server, price and
 * extra data. Each field has a plain getter and setter with no checks, and unset numbers read as
 * zero.
 */
public class OneSDKPurchaseInfo {
    private String orderId;
    private String productId;
    private String productName;
    private int productCount;
    private String roleId;
    private String roleName;
    private int gameServerId;
    private String gameServerName;
    private int productPrice;
    private String ext;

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

    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
