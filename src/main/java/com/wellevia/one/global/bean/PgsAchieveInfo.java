/*
 * A Play Games achievement as the game sees it (copied from the SDK's PgsAchievementInfo).
 */
package com.wellevia.one.global.bean;

public class PgsAchieveInfo {
    private final String achievementId;
    private final int type;
    private final int state;
    private final String name;
    private final String description;
    private final String unlockedImageUri;
    private final String unlockedImageUrl;
    private final String revealedImageUri;
    private final String revealedImageUrl;
    private final int currentSteps;
    private final int totalSteps;
    private final String formattedCurrentSteps;
    private final String formattedTotalSteps;
    private final long lastUpdatedTimestamp;
    private final long xpValue;
    private final String playerId;

    public PgsAchieveInfo(String achievementId, int type, int state, String name, String description, String unlockedImageUri, String unlockedImageUrl, String revealedImageUri, String revealedImageUrl, int currentSteps, int totalSteps, String formattedCurrentSteps, String formattedTotalSteps, long lastUpdatedTimestamp, long xpValue, String playerId) {
        this.achievementId = achievementId;
        this.type = type;
        this.state = state;
        this.name = name;
        this.description = description;
        this.unlockedImageUri = unlockedImageUri;
        this.unlockedImageUrl = unlockedImageUrl;
        this.revealedImageUri = revealedImageUri;
        this.revealedImageUrl = revealedImageUrl;
        this.currentSteps = currentSteps;
        this.totalSteps = totalSteps;
        this.formattedCurrentSteps = formattedCurrentSteps;
        this.formattedTotalSteps = formattedTotalSteps;
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
        this.xpValue = xpValue;
        this.playerId = playerId;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUnlockedImageUri() {
        return unlockedImageUri;
    }

    public String getUnlockedImageUrl() {
        return unlockedImageUrl;
    }

    public String getRevealedImageUri() {
        return revealedImageUri;
    }

    public String getRevealedImageUrl() {
        return revealedImageUrl;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public String getFormattedCurrentSteps() {
        return formattedCurrentSteps;
    }

    public String getFormattedTotalSteps() {
        return formattedTotalSteps;
    }

    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    public long getXpValue() {
        return xpValue;
    }

    public String getPlayerId() {
        return playerId;
    }
}
