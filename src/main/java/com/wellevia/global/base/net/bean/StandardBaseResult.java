/*
 * The SDK server's answer: {code, message, messageType, result}. code 0 is success (NetCodes);
 * messageType ("ALERT" or "TOAST") tells how a failure message is shown; result is the payload.
 */
package com.wellevia.global.base.net.bean;

public class StandardBaseResult<T> {

    private int code;

    private String message;

    private String messageType;

    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
