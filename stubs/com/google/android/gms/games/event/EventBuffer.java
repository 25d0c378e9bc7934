/*
 * Stand-in for Play Games v2's EventBuffer (not served): the loaded events; release empties it.
 */
package com.google.android.gms.games.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EventBuffer implements Iterable<Event> {
    private final List<Event> items;

    public EventBuffer(List<Event> items) {
        this.items = new ArrayList<>(items);
    }

    public int getCount() {
        return items.size();
    }

    public void release() {
        items.clear();
    }

    @Override
    public Iterator<Event> iterator() {
        return new ArrayList<>(items).iterator();
    }
}
