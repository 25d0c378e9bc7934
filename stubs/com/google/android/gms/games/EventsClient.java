/*
 * Stand-in for Play Games v2's EventsClient (not served): counts events in the PlayGames store
 * and loads them back.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;

public final class EventsClient {
    EventsClient() {
    }

    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        return PlayGames.whenSignedIn(() -> new AnnotatedData<>(PlayGames.events(null), false));
    }

    public Task<AnnotatedData<EventBuffer>> loadByIds(boolean forceReload, String... eventIds) {
        return PlayGames.whenSignedIn(() -> new AnnotatedData<>(PlayGames.events(eventIds), false));
    }

    public void increment(String eventId, int incrementAmount) {
        PlayGames.countEvent(eventId, incrementAmount);
    }
}
