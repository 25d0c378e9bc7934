/*
 * Carries an event code and its payload through RxBus so that subscribers can filter on the code.
 */
package com.wellevia.global.base.rxbus;

public class BusEvent {
    public String code;
    public Object data;

    public BusEvent(String code, Object data) {
        this.code = code;
        this.data = data;
    }
}
