/*
 * Holds an event name and its optional parameter map as parsed from an event link; params stays
 * null when the link had fewer than two query pairs, and toString feeds debug logging.
 */
package com.wellevia.global.core.moudle.deeplink;

import java.util.Map;

public class DeepLinkEvent {

    private String eventName;

    private Map<String, String> params;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "DeepLinkEvent{" +
                "eventName='" + eventName + '\'' +
                ", params=" + params +
                '}';
    }
}
