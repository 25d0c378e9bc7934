/*
 * Stand-in for Play Games v2's CurrentPlayerInfo (not served): friends-list visibility not yet
 * asked (status 3, "request required").
 */
package com.google.android.gms.games;

public final class CurrentPlayerInfo {
    public int getFriendsListVisibilityStatus() { return 3; }
}
