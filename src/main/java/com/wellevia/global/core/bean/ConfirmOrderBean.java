/*
 * Server reply of order/confirmV2: the product and, per analytics channel, whether to log the
 * purchase (1) with its amount and currency.
 */
package com.wellevia.global.core.bean;

/**
 * A read-only reply that Gson fills. Each add*Log flag decides whether its channel gets a purchase
 * event, and the matching amount and currency pair gives what to report. TikTok has a flag here
 * but no amount or currency pair.
 */
public class ConfirmOrderBean {
    private String productId;
    /**
     * These are int flags, not booleans: 1 means log, and a missing field reads as 0, which means
     * no log.
     */
    private int firstConfirm;
    private int addAfLog;
    private int addFacebookLog;
    private int addAdjustLog;
    private int addTiktokLog;
    /**
     * Amounts arrive as strings, so parsing them is left to the reader. An amount is null when its
     * channel's fields are absent.
     */
    private String afLogAmount;
    private String afLogCurrency;
    private String facebookLogAmount;
    private String facebookLogCurrency;
    private String adjustLogAmount;
    private String adjustLogCurrency;

    public String getProductId() {
        return productId;
    }

    public int getFirstConfirm() {
        return firstConfirm;
    }

    public int getAddAfLog() {
        return addAfLog;
    }

    public int getAddFacebookLog() {
        return addFacebookLog;
    }

    public int getAddAdjustLog() {
        return addAdjustLog;
    }

    public int getAddTiktokLog() {
        return addTiktokLog;
    }

    public String getAfLogAmount() {
        return afLogAmount;
    }

    public String getAfLogCurrency() {
        return afLogCurrency;
    }

    public String getFacebookLogAmount() {
        return facebookLogAmount;
    }

    public String getFacebookLogCurrency() {
        return facebookLogCurrency;
    }

    public String getAdjustLogAmount() {
        return adjustLogAmount;
    }

    public String getAdjustLogCurrency() {
        return adjustLogCurrency;
    }
}
