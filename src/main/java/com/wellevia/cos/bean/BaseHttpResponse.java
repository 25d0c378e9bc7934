/*
 * The storage server's answer envelope {code, message, result}, read with Gson; code 0 is success.
 */
package com.wellevia.cos.bean;

public class BaseHttpResponse<T> {
    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
