/* Stand-in for the Xsolla order's custom parameters (the Xsolla SDK is not served). */
package com.xsolla.android.store.entity.request.payment;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomParameters {
    private final Map<java.lang.String, Value> params;

    private CustomParameters(Map<java.lang.String, Value> params) {
        this.params = params;
    }

    public Map<java.lang.String, Value> getParams() {
        return params;
    }

    public static class Builder {
        private final Map<java.lang.String, Value> params = new LinkedHashMap<>();

        public Builder addParam(java.lang.String key, Value value) {
            params.put(key, value);
            return this;
        }

        public CustomParameters build() {
            return new CustomParameters(params);
        }
    }

    public abstract static class Value {
        public abstract Object getValue();

        public static class String extends Value {
            private final java.lang.String value;

            public String(java.lang.String value) {
                this.value = value;
            }

            @Override
            public Object getValue() {
                return value;
            }
        }
    }
}
