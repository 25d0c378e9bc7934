/*
 * An event sent to the page (nativeToJs), serialised with Gson: {type, data}.
 */
package com.wellevia.activity.moment.jsaction.bean;

public class JsAction<T> {
    public String type;
    public T data;

    public JsAction(String type, T data) {
        this.type = type;
        this.data = data;
    }
}
