/*
 * Stand-in for the HMS IAP error (the HMS libraries are not served): a status code and the
 * status that may carry a screen to resolve it.
 */
package com.huawei.hms.iap;

import com.huawei.hms.support.api.client.Status;

public class IapApiException extends Exception {

    private final Status status;

    public IapApiException(Status status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }

    public Status getStatus() {
        return status;
    }
}
