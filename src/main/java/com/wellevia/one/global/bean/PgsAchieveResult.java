/*
 * The player's Play Games achievements and whether the list may be stale.
 */
package com.wellevia.one.global.bean;

import java.util.List;

public class PgsAchieveResult {
    private final boolean stale;
    private final List<PgsAchieveInfo> achievements;

    public PgsAchieveResult(boolean stale, List<PgsAchieveInfo> achievements) {
        this.stale = stale;
        this.achievements = achievements;
    }

    public boolean isStale() {
        return stale;
    }

    public List<PgsAchieveInfo> getAchievements() {
        return achievements;
    }
}
