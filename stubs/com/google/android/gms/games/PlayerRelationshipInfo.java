/*
 * Stand-in for Play Games v2's PlayerRelationshipInfo (not served): a fresh account has no friends
 * (friend status 4, "no relationship").
 */
package com.google.android.gms.games;

public final class PlayerRelationshipInfo {
    public int getFriendStatus() { return 4; }
}
