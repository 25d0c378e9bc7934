/*
 * A reply to the page in the bridge's shape {code, message, result}, serialised with Gson.
 */
package com.wellevia.activity.moment.jsaction.bean;

public class JsActionResult<T> {
    public int code;
    public String message;
    public T result;

    public JsActionResult(int code, String message, T result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

    /** The answer of getLoginData: success with the player's login data. */
    public static <T> JsActionResult<T> createGetLoginDataResult(T loginData) {
        return new JsActionResult<>(0, "success", loginData);
    }
}
