/*
 * One game statistic for Play Games: the event name and its properties.
 */
package com.wellevia.one.global.bean;

import java.util.Map;

public class PgsGameEventData {
    private final String eventName;
    private final Map<String, Object> properties;

    public PgsGameEventData(String eventName, Map<String, Object> properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
