/*
 * Stand-in for Play Games v2's Player (not served): the signed-in account's id and name; the
 * images, level and relationship of a fresh account are empty.
 */
package com.google.android.gms.games;

import android.net.Uri;

public final class Player {
    private final String playerId;
    private final String displayName;
    private final long retrieved = System.currentTimeMillis();

    Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() { return playerId; }
    public String getDisplayName() { return displayName; }
    public String getTitle() { return null; }
    public boolean hasIconImage() { return false; }
    public Uri getIconImageUri() { return null; }
    public String getIconImageUrl() { return null; }
    public boolean hasHiResImage() { return false; }
    public Uri getHiResImageUri() { return null; }
    public String getHiResImageUrl() { return null; }
    public long getRetrievedTimestamp() { return retrieved; }
    public long getLastPlayedWithTimestamp() { return -1; }
    public Uri getBannerImageLandscapeUri() { return null; }
    public String getBannerImageLandscapeUrl() { return null; }
    public Uri getBannerImagePortraitUri() { return null; }
    public String getBannerImagePortraitUrl() { return null; }

    /**
     * Gives a fixed level 1 (0 to 1000 XP, none earned) and level 2 next, whatever the account,
     * unlike Play Games, which reports the player's own level data.
     */
    public PlayerLevelInfo getLevelInfo() {
        PlayerLevel first = new PlayerLevel(1, 0, 1000);
        return new PlayerLevelInfo(0, 0, first, new PlayerLevel(2, 1000, 2000));
    }

    public PlayerRelationshipInfo getRelationshipInfo() { return new PlayerRelationshipInfo(); }
    public CurrentPlayerInfo getCurrentPlayerInfo() { return new CurrentPlayerInfo(); }
}
