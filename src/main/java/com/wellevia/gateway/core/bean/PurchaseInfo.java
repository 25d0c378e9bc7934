/*
 * The store's proof of a finished purchase handed to the game on pay success: the receipt (the
 * store's original purchase data) and its signature. Not final: a store may extend it with what
 * it needs to finish the purchase (e.g. a purchase token).
 */
package com.wellevia.gateway.core.bean;

public class PurchaseInfo {

    private String receipt;
    private String receiptSignature;

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getReceiptSignature() {
        return receiptSignature;
    }

    public void setReceiptSignature(String receiptSignature) {
        this.receiptSignature = receiptSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo{receipt='" + receipt + "', receiptSignature='" + receiptSignature + "'}";
    }
}
