/*
 * One Play Games event as the SDK hands it on.
 */
package com.wellevia.global.core.bean.pgs;

/**
 * Read-only once built: the constructor sets all nine fields and only getters follow.
 */
public class PgsEventInfo {
    private String eventId;
    private String name;
    private String description;
    private String iconImageUri;
    private String iconImageUrl;
    private String playerId;
    /**
     * The raw count and its display text are passed in separately and neither is derived from the
     * other, so a value of 5 keeps whatever formattedValue the caller gave.
     */
    private long value;
    private String formattedValue;
    private boolean visible;

    /**
     * Positional arguments with several adjacent Strings; passing two of them in swapped order
     * still compiles and fills the wrong fields.
     */
    public PgsEventInfo(String eventId, String name, String description, String iconImageUri, String iconImageUrl, String playerId, long value, String formattedValue, boolean visible) {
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
