/*
 * Checks PGS arguments before they reach the client. Each check returns null when valid, or a
 * message that PgsManager reports with PGS_INVALID_PARAM. Checks run in order and the first
 * failure wins.
 */
package com.wellevia.global.core.moudle.pgs;

import com.wellevia.global.core.bean.pgs.PgsGameEvent;

import java.util.List;
import java.util.Map;

final class PgsValidator {

    static String validateAchievementSteps(String achievementId, int numSteps) {
        if (isBlank(achievementId)) {
            return "achievementId must not be blank.";
        }
        // Zero and negative step counts are both rejected.
        if (numSteps <= 0) {
            return "numSteps must be greater than 0.";
        }
        return null;
    }

    static String validateAchievementId(String achievementId) {
        if (isBlank(achievementId)) {
            return "achievementId must not be blank.";
        }
        return null;
    }

    static String validateEventIncrement(String eventId, int incrementAmount) {
        if (isBlank(eventId)) {
            return "eventId must not be blank.";
        }
        // Unlike achievement steps, zero is accepted here.
        if (incrementAmount < 0) {
            return "incrementAmount must be greater than or equal to 0.";
        }
        return null;
    }

    static String validateEventIds(List<String> eventIds) {
        // A null or empty list counts as valid and produces no error.
        if (eventIds == null || eventIds.isEmpty()) {
            return null;
        }
        for (String eventId : eventIds) {
            if (isBlank(eventId)) {
                return "eventIds must not contain blank values.";
            }
        }
        return null;
    }

    static String validateGameEvents(List<PgsGameEvent> events) {
        // Null and empty lists are rejected, unlike in validateEventIds.
        if (events == null || events.isEmpty()) {
            return "events must not be empty.";
        }
        for (PgsGameEvent event : events) {
            if (event == null || isBlank(event.getEventName())) {
                return "eventName must not be blank.";
            }
            // Each key must be non-blank and each value one of eight boxed types. So {"level": 3}
            // passes, but a null value, a Character or a List fails.
            for (Map.Entry<String, Object> entry : event.getProperties().entrySet()) {
                if (isBlank(entry.getKey()) || !isPrimitiveValue(entry.getValue())) {
                    return "properties only support non-null String, Boolean and Number values.";
                }
            }
        }
        return null;
    }

    private static boolean isPrimitiveValue(Object value) {
        return value instanceof String
                || value instanceof Boolean
                || value instanceof Byte
                || value instanceof Short
                || value instanceof Integer
                || value instanceof Long
                || value instanceof Float
                || value instanceof Double;
    }

    static boolean isBlank(String value) {
        // Whitespace-only strings count as blank, so "  " is rejected like null.
        return value == null || value.trim().isEmpty();
    }

    private PgsValidator() {
    }
}
