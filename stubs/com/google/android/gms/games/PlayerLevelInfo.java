/*
 * Stand-in for Play Games v2's PlayerLevelInfo (not served): XP total and the current/next level.
 */
package com.google.android.gms.games;

public final class PlayerLevelInfo {
    private final long xp;
    private final long lastLevelUp;
    private final PlayerLevel current;
    private final PlayerLevel next;

    PlayerLevelInfo(long xp, long lastLevelUp, PlayerLevel current, PlayerLevel next) {
        this.xp = xp;
        this.lastLevelUp = lastLevelUp;
        this.current = current;
        this.next = next;
    }

    public long getCurrentXpTotal() { return xp; }
    public long getLastLevelUpTimestamp() { return lastLevelUp; }
    public PlayerLevel getCurrentLevel() { return current; }
    public PlayerLevel getNextLevel() { return next; }
}
