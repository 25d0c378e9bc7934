/* Stand-in for a Flexion billing error: its response type and a description. */
package com.solsalor.sdk.billing;

/**
 * Immutable error pairing a response type with a description; toString joins them as "TYPE:
 * description".
 */
public class BillingError {

    public enum ResponseType {
        ABORT_DURING_PURCHASE_CALL,
        BILLING_UNAVAILABLE,
        SIM_ERROR,
        ITEM_UNAVAILABLE,
        ITEM_ALREADY_OWNED,
        ITEM_NOT_OWNED,
        DEVELOPER_ERROR,
        REQUEST_FAILED
    }

    private final ResponseType responseType;
    private final String description;

    public BillingError(ResponseType responseType, String description) {
        this.responseType = responseType;
        this.description = description;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return responseType + ": " + description;
    }
}
