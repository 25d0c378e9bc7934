/*
 * Stand-in for Play Games v2's PlayerLevel (not served): a level number and its XP range.
 */
package com.google.android.gms.games;

public final class PlayerLevel {
    private final int number;
    private final long minXp;
    private final long maxXp;

    PlayerLevel(int number, long minXp, long maxXp) {
        this.number = number;
        this.minXp = minXp;
        this.maxXp = maxXp;
    }

    public int getLevelNumber() { return number; }
    public long getMinXp() { return minXp; }
    public long getMaxXp() { return maxXp; }
}
