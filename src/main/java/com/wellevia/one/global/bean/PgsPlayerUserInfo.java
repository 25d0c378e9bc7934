/*
 * The Play Games player as the game sees it: id, name, title, images, timestamps, level,
 * relationship and friends-list visibility (copied from the SDK's PgsPlayerInfo).
 */
package com.wellevia.one.global.bean;

public class PgsPlayerUserInfo {
    private final String playerId;
    private final String displayName;
    private final String title;
    private final boolean hasIconImage;
    private final String iconImageUri;
    private final String iconImageUrl;
    private final boolean hasHiResImage;
    private final String hiResImageUri;
    private final String hiResImageUrl;
    private final long retrievedTimestamp;
    private final long lastPlayedWithTimestamp;
    private final String bannerImageLandscapeUri;
    private final String bannerImageLandscapeUrl;
    private final String bannerImagePortraitUri;
    private final String bannerImagePortraitUrl;
    private final LevelInfo levelInfo;
    private final RelationshipInfo relationshipInfo;
    private final CurrentPlayerInfo currentPlayerInfo;

    public PgsPlayerUserInfo(String playerId, String displayName, String title, boolean hasIconImage, String iconImageUri, String iconImageUrl, boolean hasHiResImage, String hiResImageUri, String hiResImageUrl, long retrievedTimestamp, long lastPlayedWithTimestamp, String bannerImageLandscapeUri, String bannerImageLandscapeUrl, String bannerImagePortraitUri, String bannerImagePortraitUrl, LevelInfo levelInfo, RelationshipInfo relationshipInfo, CurrentPlayerInfo currentPlayerInfo) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.title = title;
        this.hasIconImage = hasIconImage;
        this.iconImageUri = iconImageUri;
        this.iconImageUrl = iconImageUrl;
        this.hasHiResImage = hasHiResImage;
        this.hiResImageUri = hiResImageUri;
        this.hiResImageUrl = hiResImageUrl;
        this.retrievedTimestamp = retrievedTimestamp;
        this.lastPlayedWithTimestamp = lastPlayedWithTimestamp;
        this.bannerImageLandscapeUri = bannerImageLandscapeUri;
        this.bannerImageLandscapeUrl = bannerImageLandscapeUrl;
        this.bannerImagePortraitUri = bannerImagePortraitUri;
        this.bannerImagePortraitUrl = bannerImagePortraitUrl;
        this.levelInfo = levelInfo;
        this.relationshipInfo = relationshipInfo;
        this.currentPlayerInfo = currentPlayerInfo;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasIconImage() {
        return hasIconImage;
    }

    public String getIconImageUri() {
        return iconImageUri;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public boolean isHasHiResImage() {
        return hasHiResImage;
    }

    public String getHiResImageUri() {
        return hiResImageUri;
    }

    public String getHiResImageUrl() {
        return hiResImageUrl;
    }

    public long getRetrievedTimestamp() {
        return retrievedTimestamp;
    }

    public long getLastPlayedWithTimestamp() {
        return lastPlayedWithTimestamp;
    }

    public String getBannerImageLandscapeUri() {
        return bannerImageLandscapeUri;
    }

    public String getBannerImageLandscapeUrl() {
        return bannerImageLandscapeUrl;
    }

    public String getBannerImagePortraitUri() {
        return bannerImagePortraitUri;
    }

    public String getBannerImagePortraitUrl() {
        return bannerImagePortraitUrl;
    }

    public LevelInfo getLevelInfo() {
        return levelInfo;
    }

    public RelationshipInfo getRelationshipInfo() {
        return relationshipInfo;
    }

    public CurrentPlayerInfo getCurrentPlayerInfo() {
        return currentPlayerInfo;
    }

    /** A Play Games level: number and its XP range. */
    public static class Level {
        private final int levelNumber;
        private final long minXp;
        private final long maxXp;

        public Level(int levelNumber, long minXp, long maxXp) {
            this.levelNumber = levelNumber;
            this.minXp = minXp;
            this.maxXp = maxXp;
        }

        public int getLevelNumber() {
            return levelNumber;
        }

        public long getMinXp() {
            return minXp;
        }

        public long getMaxXp() {
            return maxXp;
        }
    }

    /** The player's XP, last level-up time, current and next level. */
    public static class LevelInfo {
        private final long currentXpTotal;
        private final long lastLevelUpTimestamp;
        private final Level currentLevel;
        private final Level nextLevel;

        public LevelInfo(long currentXpTotal, long lastLevelUpTimestamp, Level currentLevel, Level nextLevel) {
            this.currentXpTotal = currentXpTotal;
            this.lastLevelUpTimestamp = lastLevelUpTimestamp;
            this.currentLevel = currentLevel;
            this.nextLevel = nextLevel;
        }

        public long getCurrentXpTotal() {
            return currentXpTotal;
        }

        public long getLastLevelUpTimestamp() {
            return lastLevelUpTimestamp;
        }

        public Level getCurrentLevel() {
            return currentLevel;
        }

        public Level getNextLevel() {
            return nextLevel;
        }
    }

    /** The player's friend status. */
    public static class RelationshipInfo {
        private final int friendStatus;

        public RelationshipInfo(int friendStatus) {
            this.friendStatus = friendStatus;
        }

        public int getFriendStatus() {
            return friendStatus;
        }
    }

    /** Whether the player's friends list is visible. */
    public static class CurrentPlayerInfo {
        private final int friendsListVisibilityStatus;

        public CurrentPlayerInfo(int friendsListVisibilityStatus) {
            this.friendsListVisibilityStatus = friendsListVisibilityStatus;
        }

        public int getFriendsListVisibilityStatus() {
            return friendsListVisibilityStatus;
        }
    }

}
