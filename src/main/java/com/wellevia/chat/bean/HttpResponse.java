/*
 * The chat server's answer envelope {code, message, result}, read with Gson; code 0 is success.
 */
package com.wellevia.chat.bean;

public class HttpResponse<T> {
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
