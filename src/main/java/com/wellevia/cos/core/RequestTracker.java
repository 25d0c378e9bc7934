/*
 * Follows the running downloads by their unique id: register when one starts, bindCall when its
 * HTTP call exists, remove when it ends. cancel marks one cancelled and stops its call; the
 * download sees it through isCancelled and reports 7010.
 */
package com.wellevia.cos.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class RequestTracker {

    private static final RequestTracker INSTANCE = new RequestTracker();

    private static final class Entry {
        volatile boolean cancelled;
        volatile Call<?> call;
    }

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    public static RequestTracker getInstance() {
        return INSTANCE;
    }

    public void register(String id) {
        entries.put(id, new Entry());
    }

    public void bindCall(String id, Call<?> call) {
        Entry entry = id == null ? null : entries.get(id);
        if (entry != null) {
            entry.call = call;
        }
    }

    public boolean isCancelled(String id) {
        Entry entry = id == null ? null : entries.get(id);
        return entry != null && entry.cancelled;
    }

    public void cancel(String id) {
        Entry entry = entries.get(id);
        if (entry != null) {
            entry.cancelled = true;
            if (entry.call != null) {
                entry.call.cancel();
            }
        }
    }

    public void remove(String id) {
        if (id != null) {
            entries.remove(id);
        }
    }
}
