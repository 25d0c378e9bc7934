/*
 * Stand-in for Play Games v2's Achievement (not served): one achievement of the PlayGames store,
 * standard (no steps) or incremental; unlocking, revealing and steps change its state.
 */
package com.google.android.gms.games.achievement;

import android.net.Uri;

import com.google.android.gms.games.Player;

public final class Achievement {
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;

    private final String id;
    private final String name;
    private final int totalSteps;
    private int state;
    private int steps;
    private long updated = System.currentTimeMillis();
    private Player player;

    public Achievement(String id, String name, int totalSteps, int state) {
        this.id = id;
        this.name = name;
        this.totalSteps = totalSteps;
        this.state = state;
    }

    public void unlock() {
        state = STATE_UNLOCKED;
        steps = totalSteps;
        updated = System.currentTimeMillis();
    }

    public void reveal() {
        if (state == STATE_HIDDEN) {
            state = STATE_REVEALED;
            updated = System.currentTimeMillis();
        }
    }

    /** Sets the steps of an incremental achievement; true when this unlocked it now. */
    public boolean setSteps(int value) {
        if (getType() != TYPE_INCREMENTAL) {
            throw new IllegalStateException("not an incremental achievement: " + id);
        }
        boolean wasUnlocked = state == STATE_UNLOCKED;
        steps = Math.min(Math.max(value, 0), totalSteps);
        if (steps >= totalSteps) {
            state = STATE_UNLOCKED;
        } else if (state == STATE_HIDDEN) {
            state = STATE_REVEALED;
        }
        updated = System.currentTimeMillis();
        return !wasUnlocked && state == STATE_UNLOCKED;
    }

    Achievement forPlayer(Player p) {
        player = p;
        return this;
    }

    public int getType() { return totalSteps > 0 ? TYPE_INCREMENTAL : TYPE_STANDARD; }
    public int getState() { return state; }
    public String getAchievementId() { return id; }
    public String getName() { return name; }
    /**
     * Gives the name again as the description, unlike Play Games, where an achievement's
     * description is its own text.
     */
    public String getDescription() { return name; }
    public int getCurrentSteps() { return steps; }
    public int getTotalSteps() { return totalSteps; }
    public String getFormattedCurrentSteps() { return String.valueOf(steps); }
    public String getFormattedTotalSteps() { return String.valueOf(totalSteps); }
    public Uri getUnlockedImageUri() { return null; }
    public String getUnlockedImageUrl() { return null; }
    public Uri getRevealedImageUri() { return null; }
    public String getRevealedImageUrl() { return null; }
    public long getLastUpdatedTimestamp() { return updated; }
    /**
     * Always 0 in this stub, unlike Play Games, which reports the XP set for the achievement.
     */
    public long getXpValue() { return 0; }
    public Player getPlayer() { return player; }
}
