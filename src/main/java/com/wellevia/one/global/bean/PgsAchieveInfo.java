/*
 * A Play Games achievement as the game sees it. The fields and accessors are the SDK's
 * PgsAchievementInfo; this class keeps the name the game's API uses.
 */
package com.wellevia.one.global.bean;

import com.wellevia.global.core.bean.pgs.PgsAchievementInfo;

public class PgsAchieveInfo extends PgsAchievementInfo {
    public PgsAchieveInfo(String achievementId, int type, int state, String name, String description, String unlockedImageUri, String unlockedImageUrl, String revealedImageUri, String revealedImageUrl, int currentSteps, int totalSteps, String formattedCurrentSteps, String formattedTotalSteps, long lastUpdatedTimestamp, long xpValue, String playerId) {
        super(achievementId, type, state, name, description, unlockedImageUri, unlockedImageUrl, revealedImageUri, revealedImageUrl, currentSteps, totalSteps, formattedCurrentSteps, formattedTotalSteps, lastUpdatedTimestamp, xpValue, playerId);
    }
}
