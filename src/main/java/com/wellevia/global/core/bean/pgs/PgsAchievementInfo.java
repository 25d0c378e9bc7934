/*
 * One Play Games achievement as the SDK hands it on (ids, texts, images, steps, time, xp, player).
 */
package com.wellevia.global.core.bean.pgs;

/**
 * Read-only once built: the constructor sets every field and the class has getters only. The int
 * fields type and state are kept as the raw values passed in; this class gives them no meaning and
 * checks no range.
 */
public class PgsAchievementInfo {
    private String achievementId;
    private int type;
    private int state;
    private String name;
    private String description;
    private String unlockedImageUri;
    private String unlockedImageUrl;
    /**
     * Each image comes both as a Uri string and as a Url string. The two are passed in separately
     * and never derived from each other, so either may be set without the other.
     */
    private String revealedImageUri;
    private String revealedImageUrl;
    /**
     * Steps are stored as raw counts and, separately, as ready-made display strings. Nothing
     * checks that currentSteps stays at or below totalSteps or that the strings match the counts,
     * so counts of 3 and 10 sit beside whatever formatted text the caller gave.
     */
    private int currentSteps;
    private int totalSteps;
    private String formattedCurrentSteps;
    private String formattedTotalSteps;
    private long lastUpdatedTimestamp;
    private long xpValue;
    private String playerId;

    /**
     * Sixteen positional arguments, many of them adjacent Strings or ints. Swapping two of the
     * same type still compiles and silently fills the wrong fields, so keep call sites in this
     * exact order.
     */
    public PgsAchievementInfo(String achievementId, int type, int state, String name, String description, String unlockedImageUri, String unlockedImageUrl, String revealedImageUri, String revealedImageUrl, int currentSteps, int totalSteps, String formattedCurrentSteps, String formattedTotalSteps, long lastUpdatedTimestamp, long xpValue, String playerId) {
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
