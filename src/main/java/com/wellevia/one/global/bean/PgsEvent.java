/*
 * A Play Games event as the game sees it. The fields and accessors are the SDK's PgsEventInfo;
 * this class keeps the name the game's API uses.
 */
package com.wellevia.one.global.bean;

import com.wellevia.global.core.bean.pgs.PgsEventInfo;

public class PgsEvent extends PgsEventInfo {
    public PgsEvent(String eventId, String name, String description, String iconImageUri, String iconImageUrl, String playerId, long value, String formattedValue, boolean visible) {
        super(eventId, name, description, iconImageUri, iconImageUrl, playerId, value, formattedValue, visible);
    }
}
