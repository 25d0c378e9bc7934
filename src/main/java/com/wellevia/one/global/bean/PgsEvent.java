/*
 * A Play Games event as the game sees it (copied from the SDK's PgsEventInfo).
 */
package com.wellevia.one.global.bean;

public class PgsEvent {
    private final String eventId;
    private final String name;
    private final String description;
    private final String iconImageUri;
    private final String iconImageUrl;
    private final String playerId;
    private final long value;
    private final String formattedValue;
    private final boolean visible;

    public PgsEvent(String eventId, String name, String description, String iconImageUri, String iconImageUrl, String playerId, long value, String formattedValue, boolean visible) {
        this.eventId = eventId;
        this.name = name;
        this.description = description;
        this.iconImageUri = iconImageUri;
        this.iconImageUrl = iconImageUrl;
        this.playerId = playerId;
        this.value = value;
        this.formattedValue = formattedValue;
        this.visible = visible;
    }

    public String getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconImageUri() {
        return iconImageUri;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getPlayerId() {
        return playerId;
    }

    public long getValue() {
        return value;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    public boolean isVisible() {
        return visible;
    }
}
