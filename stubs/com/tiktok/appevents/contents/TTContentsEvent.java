/*
 * Stand-in for the TikTok Business SDK's content event (purchase and the like): a TTBaseEvent
 * whose Builder is made by the event type (see TTPurchaseEvent).
 */
package com.tiktok.appevents.contents;

import com.tiktok.appevents.base.TTBaseEvent;

import java.util.Map;

public class TTContentsEvent extends TTBaseEvent {

    TTContentsEvent(String eventName, Map<String, Object> properties) {
        super(eventName, properties);
    }

    public static class Builder extends TTBaseEvent.Builder {
        Builder(String eventName) {
            super(eventName);
        }

        @Override
        public Builder addProperty(String key, Object value) {
            super.addProperty(key, value);
            return this;
        }

        @Override
        public TTContentsEvent build() {
            return new TTContentsEvent(eventName, properties);
        }
    }
}
