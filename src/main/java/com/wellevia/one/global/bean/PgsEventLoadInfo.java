/*
 * The player's Play Games events and whether the list may be stale.
 */
package com.wellevia.one.global.bean;

import java.util.List;

public class PgsEventLoadInfo {
    private final boolean stale;
    private final List<PgsEvent> events;

    public PgsEventLoadInfo(boolean stale, List<PgsEvent> events) {
        this.stale = stale;
        this.events = events;
    }

    public boolean isStale() {
        return stale;
    }

    public List<PgsEvent> getEvents() {
        return events;
    }
}
