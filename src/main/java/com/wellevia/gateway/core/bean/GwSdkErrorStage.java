/*
 * Holds the fixed string labels that GwSdkError's stage field takes, with UNKNOWN as the Builder's
 * default; the private constructor prevents instances.
 */
package com.wellevia.gateway.core.bean;

/**
 * SDK 错误发生阶段常量集合。
 */
public final class GwSdkErrorStage {
    /**
     * This is the same string that GwSdkError.Builder keeps when setStage is never called.
     */
    public static final String UNKNOWN = "UNKNOWN";
    public static final String INIT_CONNECT = "INIT_CONNECT";
    public static final String INIT_VALIDATE = "INIT_VALIDATE";
    public static final String QUERY_PRODUCT = "QUERY_PRODUCT";
    public static final String QUERY_PURCHASE = "QUERY_PURCHASE";
    public static final String LAUNCH_BILLING = "LAUNCH_BILLING";
    public static final String PURCHASE_UPDATE = "PURCHASE_UPDATE";
    public static final String CONSUME = "CONSUME";
    public static final String SUBMIT_RECEIPT = "SUBMIT_RECEIPT";

    private GwSdkErrorStage() {
    }
}
