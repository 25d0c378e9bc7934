/*
 * Server reply of APlusJapan/proxy: the proxied APJ response body.
 */
package com.wellevia.global.core.bean.apj;

public class ApjProxyResultBean<T> {
    private ApjHttpResBody<T> apjHttpResBody;

    public ApjHttpResBody<T> getApjHttpResBody() {
        return apjHttpResBody;
    }

    /** The APJ response: code 0 is success, msg, and the data. */
    public static class ApjHttpResBody<T> {
        private int code;
        private String msg;
        private T data;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public T getData() {
            return data;
        }
    }
}
