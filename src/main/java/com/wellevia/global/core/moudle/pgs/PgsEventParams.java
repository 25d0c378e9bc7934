/*
 * Holds the names of the PGS tracking events and builders for their parameter maps. Every builder
 * delegates to PgsTracker.buildParams, which yields an ordered map of string keys to string
 * values. The two payload builders first serialize their value and return null when that fails or
 * yields nothing. PgsTracker.trackEventWithHints drops an event whose hints are null, so a failed
 * payload silently skips that event.
 */
package com.wellevia.global.core.moudle.pgs;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Only static members; the private constructor prevents instances.
 */
final class PgsEventParams {

    /**
     * Sent by PgsManager.runGuarded after the first successful client load.
     */
    static final String INIT_EVENT = "pgsInit";

    static final String LOGIN_BEGIN_EVENT = "pgsLoginBegin";

    static final String LOGIN_SUCCESS_EVENT = "pgsLoginSuccess";

    static final String LOGIN_FAILED_EVENT = "pgsLoginFailed";

    static final String GET_PROFILE_BEGIN_EVENT = "pgsGetProfileBegin";

    static final String GET_PROFILE_SUCCESS_EVENT = "pgsGetProfileSuccess";

    static final String GET_PROFILE_FAILED_EVENT = "pgsGetProfileFailed";

    static final String ACHIEVEMENT_LOAD_EVENT = "pgsAchievementLoad";

    static final String ACHIEVEMENT_UI_EVENT = "pgsAchievementUI";

    static final String ACHIEVEMENT_UNLOCK_EVENT = "pgsAchievementUnlock";

    static final String ACHIEVEMENT_INCREMENT_EVENT = "pgsAchievementIncrement";

    static final String ACHIEVEMENT_SET_STEPS_EVENT = "pgsAchievementSetsteps";

    static final String ACHIEVEMENT_REVEAL_EVENT = "pgsAchievementReveal";

    static final String EVENTS_LOAD_EVENT = "pgsEventsLoad";

    static final String EVENTS_INCREMENT_EVENT = "pgsEventsIncrement";

    static final String GAME_STATS_RECORD_EVENT = "pgsGameStatsRecord";

    /**
     * An unmodifiable list in declaration order. A new event constant is only part of this list if
     * it is added here explicitly.
     */
    static final List<String> ALL_EVENTS = Collections.unmodifiableList(Arrays.asList(
            INIT_EVENT,
            LOGIN_BEGIN_EVENT,
            LOGIN_SUCCESS_EVENT,
            LOGIN_FAILED_EVENT,
            GET_PROFILE_BEGIN_EVENT,
            GET_PROFILE_SUCCESS_EVENT,
            GET_PROFILE_FAILED_EVENT,
            ACHIEVEMENT_LOAD_EVENT,
            ACHIEVEMENT_UI_EVENT,
            ACHIEVEMENT_UNLOCK_EVENT,
            ACHIEVEMENT_INCREMENT_EVENT,
            ACHIEVEMENT_SET_STEPS_EVENT,
            ACHIEVEMENT_REVEAL_EVENT,
            EVENTS_LOAD_EVENT,
            EVENTS_INCREMENT_EVENT,
            GAME_STATS_RECORD_EVENT));

    /**
     * A null playerId becomes an empty string value, for example {"playerId": ""}.
     */
    static Map<String, String> playerIdParams(String playerId) {
        return PgsTracker.buildParams("playerId", playerId);
    }

    /**
     * The int code is stored as text, for example 4 becomes "4".
     */
    static Map<String, String> errorParams(int errorCode, String errorMsg) {
        return PgsTracker.buildParams("errorCode", errorCode, "errorMsg", errorMsg);
    }

    static Map<String, String> playerErrorParams(String playerId, int errorCode, String errorMsg) {
        return PgsTracker.buildParams("playerId", playerId, "errorCode", errorCode, "errorMsg", errorMsg);
    }

    /**
     * Returns null when the value can't be serialized to non-empty JSON, which causes the tracked
     * event to be skipped.
     */
    static Map<String, String> playerKeyValueParams(String playerId, String key, Object value) {
        String payload = PgsTracker.serializePayload(value);
        return payload == null ? null : PgsTracker.buildParams("playerId", playerId, key, payload);
    }

    static Map<String, String> keyValueParams(String key, Object value) {
        String payload = PgsTracker.serializePayload(value);
        return payload == null ? null : PgsTracker.buildParams(key, payload);
    }

    /**
     * Keys are sent literally and mix naming styles ("playerId" beside "achievement_id"). Renaming
     * any of them changes the tracked data.
     */
    static Map<String, String> achievementParams(String playerId, String achievementId) {
        return PgsTracker.buildParams("playerId", playerId, "achievement_id", achievementId);
    }

    /**
     * numSteps is stored as text, for example 5 becomes "num_steps" mapped to "5".
     */
    static Map<String, String> achievementStepsParams(String playerId, String achievementId, int numSteps) {
        return PgsTracker.buildParams("playerId", playerId, "achievement_id", achievementId, "num_steps", numSteps);
    }

    static Map<String, String> eventIncrementParams(String playerId, String eventId, int incrementAmount) {
        return PgsTracker.buildParams("playerId", playerId, "eventId", eventId, "incrementAmount", incrementAmount);
    }

    private PgsEventParams() {
    }
}
