/*
 * Stand-in for the OneStore in-app purchase SDK (not served): the answer of a store call: a
 * response code (0 OK, 1 user cancel, 7 item owned, 8 item not owned ...) and a message.
 */
package com.gaa.sdk.iap;

public class IapResult {

    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_NOT_OWNED = 8;

    private final int responseCode;
    private final String message;

    IapResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return responseCode == OK;
    }
}
