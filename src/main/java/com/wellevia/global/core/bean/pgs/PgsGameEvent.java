/*
 * One game stat event to record in Play Games: its name and properties.
 */
package com.wellevia.global.core.bean.pgs;

import java.util.Map;

public class PgsGameEvent {
    private String eventName;
    private Map<String, Object> properties;

    public PgsGameEvent(String eventName, Map<String, Object> properties) {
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
