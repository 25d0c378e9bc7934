/*
 * A store product as the gateway hands it to the game: id, title, description, currency, price
 * and the store's formatted price (symbolPrice). Filled by each store's toProduct mapping through
 * the setters; a plain value holder.
 */
package com.wellevia.gateway.core.bean;

public class Product {

    private String productId;
    private String title;
    private String desc;
    private String currency;
    private String price;
    private String symbolPrice;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSymbolPrice() {
        return symbolPrice;
    }

    public void setSymbolPrice(String symbolPrice) {
        this.symbolPrice = symbolPrice;
    }
}
