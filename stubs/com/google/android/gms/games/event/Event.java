/*
 * Stand-in for Play Games v2's Event (not served): an event id and the count the game reached.
 */
package com.google.android.gms.games.event;

import android.net.Uri;

import com.google.android.gms.games.Player;

public final class Event {
    private final String id;
    private final long value;
    private final Player player;

    public Event(String id, long value, Player player) {
        this.id = id;
        this.value = value;
        this.player = player;
    }

    public String getEventId() { return id; }
    public String getName() { return id; }
    public String getDescription() { return id; }
    public Uri getIconImageUri() { return null; }
    public String getIconImageUrl() { return null; }
    public long getValue() { return value; }
    public String getFormattedValue() { return String.valueOf(value); }
    public boolean isVisible() { return true; }
    public Player getPlayer() { return player; }
}
