/*
 * Outcome of sending a customer-service message.
 */
package com.wellevia.activity.chat.callback;

public interface ICustomerServiceSendMsgCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
