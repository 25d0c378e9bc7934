/*
 * Achievements loaded from Play Games and whether the data may be stale.
 */
package com.wellevia.global.core.bean.pgs;

import java.util.List;

public class PgsAchievementLoadResult {
    private boolean stale;
    private List<PgsAchievementInfo> achievements;

    public PgsAchievementLoadResult(boolean stale, List<PgsAchievementInfo> achievements) {
        this.stale = stale;
        this.achievements = achievements;
    }

    public boolean isStale() {
        return stale;
    }

    public List<PgsAchievementInfo> getAchievements() {
        return achievements;
    }
}
