/*
 * Events loaded from Play Games and whether the data may be stale.
 */
package com.wellevia.global.core.bean.pgs;

import java.util.List;

public class PgsEventLoadResult {
    private boolean stale;
    private List<PgsEventInfo> events;

    public PgsEventLoadResult(boolean stale, List<PgsEventInfo> events) {
        this.stale = stale;
        this.events = events;
    }

    public boolean isStale() {
        return stale;
    }

    public List<PgsEventInfo> getEvents() {
        return events;
    }
}
