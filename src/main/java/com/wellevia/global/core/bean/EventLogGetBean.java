/*
 * Server reply of user/event/log/get: the events the user has not logged yet.
 */
package com.wellevia.global.core.bean;

import java.util.List;

public class EventLogGetBean {
    private List<UnLoggedEvent> eventsUnLogged;

    public List<UnLoggedEvent> getEventsUnLogged() {
        return eventsUnLogged;
    }

    /** One event not logged yet: its name, the value the tracker takes and the value the recorder takes. */
    public static class UnLoggedEvent {
        private String eventName;
        private String eventValue;
        private String eventValueForRecord;

        public String getEventName() {
            return eventName;
        }

        public String getEventValue() {
            return eventValue;
        }

        public String getEventValueForRecord() {
            return eventValueForRecord;
        }
    }
}
