/*
 * The Play Games player as the SDK hands it on, with level, relationship and current-player info.
 */
package com.wellevia.global.core.bean.pgs;

/**
 * Read-only once built: the constructor sets all eighteen fields and only getters follow. The
 * three nested objects are held by reference, and nothing checks them for null.
 */
public class PgsPlayerInfo {
    private String playerId;
    private String displayName;
    private String title;
    /**
     * The has-image flags are stored apart from the image Uri and Url strings, and nothing makes
     * them agree, so a reader should check the flag rather than test the strings.
     */
    private boolean hasIconImage;
    private String iconImageUri;
    private String iconImageUrl;
    private boolean hasHiResImage;
    private String hiResImageUri;
    private String hiResImageUrl;
    /**
     * Two timestamps in whatever unit the caller passed; this class never reads or compares them.
     */
    private long retrievedTimestamp;
    private long lastPlayedWithTimestamp;
    /**
     * Banner images come as a Uri and Url pair for each orientation, passed in separately and
     * never derived from one another.
     */
    private String bannerImageLandscapeUri;
    private String bannerImageLandscapeUrl;
    private String bannerImagePortraitUri;
    private String bannerImagePortraitUrl;
    private LevelInfo levelInfo;
    private RelationshipInfo relationshipInfo;
    private CurrentPlayerInfo currentPlayerInfo;

    /**
     * Eighteen positional arguments with long runs of Strings and two adjacent longs. A swap of
     * same-typed arguments still compiles and fills the wrong fields, so keep callers in this
     * exact order.
     */
    public PgsPlayerInfo(String playerId, String displayName, String title, boolean hasIconImage, String iconImageUri, String iconImageUrl, boolean hasHiResImage, String hiResImageUri, String hiResImageUrl, long retrievedTimestamp, long lastPlayedWithTimestamp, String bannerImageLandscapeUri, String bannerImageLandscapeUrl, String bannerImagePortraitUri, String bannerImagePortraitUrl, LevelInfo levelInfo, RelationshipInfo relationshipInfo, CurrentPlayerInfo currentPlayerInfo) {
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

    /**
     * Boolean getters here use the get prefix rather than is; callers must use these exact names.
     */
    public boolean getHasIconImage() {
        return hasIconImage;
    }

    public String getIconImageUri() {
        return iconImageUri;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public boolean getHasHiResImage() {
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

    /** A level: number and xp range. */
    public static class Level {
        /**
         * One level band: its number and the xp range from minXp to maxXp. Nothing checks that
         * minXp is below maxXp or that levels follow one another.
         */
        private int levelNumber;
        private long minXp;
        private long maxXp;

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

    /** Xp total, last level-up time, current and next level. */
    public static class LevelInfo {
        /**
         * Nothing here relates currentXpTotal to the two levels. A total of 1500 beside a current
         * level spanning 1000 to 2000 is stored as given, and a total outside that range would be
         * kept just the same.
         */
        private long currentXpTotal;
        private long lastLevelUpTimestamp;
        private Level currentLevel;
        /**
         * The level after the current one; the constructor accepts null, so a reader must handle a
         * missing next level.
         */
        private Level nextLevel;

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

    /** The friend status with the current player. */
    public static class RelationshipInfo {
        /**
         * The raw friend-status number as passed in; this class gives it no meaning.
         */
        private int friendStatus;

        public RelationshipInfo(int friendStatus) {
            this.friendStatus = friendStatus;
        }

        public int getFriendStatus() {
            return friendStatus;
        }
    }

    /** The friends-list visibility of the current player. */
    public static class CurrentPlayerInfo {
        /**
         * The raw friends-list visibility number as passed in; this class gives it no meaning and
         * checks no range.
         */
        private int friendsListVisibilityStatus;

        public CurrentPlayerInfo(int friendsListVisibilityStatus) {
            this.friendsListVisibilityStatus = friendsListVisibilityStatus;
        }

        public int getFriendsListVisibilityStatus() {
            return friendsListVisibilityStatus;
        }
    }
}
