/*
 * Stand-in for Play Games v2's GameStatsClient (not served): keeps the recorded game events in the
 * PlayGames store (PlayGames.getRecordedEvents) and sends nothing.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.playergameevent.PlayerGameEvent;

import java.util.List;

public final class GameStatsClient {
    GameStatsClient() {
    }

    public void recordEvents(List<PlayerGameEvent> events) {
        synchronized (PlayGames.class) {
            PlayGames.RECORDED.addAll(events);
        }
    }

    public void requestEventsUpload() {
    }
}
