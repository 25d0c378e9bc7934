/*
 * Stand-in for a VK API request (VK SDK not served): a method name, its parameters, and parse,
 * which subclasses override to turn the JSON reply into their result.
 */
package com.vk.api.sdk.requests;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class VKRequest<T> {
    private final String method;
    private final String requestApiVersion;
    private final Map<String, String> params = new LinkedHashMap<>();

    public VKRequest(String method, String requestApiVersion) {
        this.method = method;
        this.requestApiVersion = requestApiVersion;
    }

    public String getMethod() {
        return method;
    }

    public VKRequest<T> addParam(String name, String value) {
        if (value != null) {
            params.put(name, value);
        }
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public T parse(JSONObject response) throws Exception {
        throw new UnsupportedOperationException("parse is not implemented for " + method);
    }
}
