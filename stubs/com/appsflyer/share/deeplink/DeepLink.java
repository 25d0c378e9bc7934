/*
 * Stand-in for AppsFlyer's deep link: the link's parameters by name; deep_link_value is one of them.
 */
package com.appsflyer.share.deeplink;

import java.util.HashMap;
import java.util.Map;

public class DeepLink {
    private final Map<String, String> values;

    public DeepLink(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    public String getDeepLinkValue() {
        return values.get("deep_link_value");
    }

    public String getStringValue(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
