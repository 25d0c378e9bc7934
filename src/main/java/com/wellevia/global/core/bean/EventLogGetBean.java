/*
 * Server reply of user/event/log/get: the events the user has not logged yet.
 */
package com.wellevia.global.core.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventLogGetBean {
    private List<UnLoggedEvent> eventsUnLogged;

    public List<UnLoggedEvent> getEventsUnLogged() {
        return eventsUnLogged;
    }

    /** One event not logged yet: its name and parameters. */
    public static class UnLoggedEvent {
        private String eventName;
        private Map<String, String> eventValue;

        public String getEventName() {
            return eventName;
        }

        public Map<String, String> getEventValue() {
            return eventValue;
        }

        /** The same parameters in the form the ad recorder takes. */
        public Map<String, Object> getEventValueForRecord() {
            return eventValue == null ? new HashMap<>() : new HashMap<>(eventValue);
        }
    }
}
