/*
 * The Play Games player as the game sees it: id, name, title, images, timestamps, level,
 * relationship and friends-list visibility. The fields, accessors and nested Level, LevelInfo,
 * RelationshipInfo and CurrentPlayerInfo are the SDK's PgsPlayerInfo; this class keeps the name
 * the game's API uses and the is-form of the two image flags.
 */
package com.wellevia.one.global.bean;

import com.wellevia.global.core.bean.pgs.PgsPlayerInfo;

public class PgsPlayerUserInfo extends PgsPlayerInfo {
    public PgsPlayerUserInfo(String playerId, String displayName, String title, boolean hasIconImage, String iconImageUri, String iconImageUrl, boolean hasHiResImage, String hiResImageUri, String hiResImageUrl, long retrievedTimestamp, long lastPlayedWithTimestamp, String bannerImageLandscapeUri, String bannerImageLandscapeUrl, String bannerImagePortraitUri, String bannerImagePortraitUrl, LevelInfo levelInfo, RelationshipInfo relationshipInfo, CurrentPlayerInfo currentPlayerInfo) {
        super(playerId, displayName, title, hasIconImage, iconImageUri, iconImageUrl, hasHiResImage, hiResImageUri, hiResImageUrl, retrievedTimestamp, lastPlayedWithTimestamp, bannerImageLandscapeUri, bannerImageLandscapeUrl, bannerImagePortraitUri, bannerImagePortraitUrl, levelInfo, relationshipInfo, currentPlayerInfo);
    }

    public boolean isHasIconImage() {
        return getHasIconImage();
    }

    public boolean isHasHiResImage() {
        return getHasHiResImage();
    }
}
