/*
 * The gateway's reply envelope, parsed by Gson: a code (0 and 1 succeed, -1 is a network error),
 * a message and the typed result.
 */
package com.wellevia.gateway.core.bean;

public class BaseResult<T> {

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
