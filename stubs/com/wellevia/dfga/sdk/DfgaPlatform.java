/*
 * Stand-in for the DFGA event-record library (the maker's own, not served): keeps the app
 * settings registered per task and every event it is given, in memory and readable through
 * getConfigs/getEvents (the example prints them); it sends nothing.
 */
package com.wellevia.dfga.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DfgaPlatform {

    private static final DfgaPlatform INSTANCE = new DfgaPlatform();

    private final Map<Integer, DfgaConfig> configs = new HashMap<>();
    private final List<Event> events = new ArrayList<>();

    public static DfgaPlatform getInstance() {
        return INSTANCE;
    }

    private DfgaPlatform() {
    }

    public synchronized void initAppInfo(Activity activity, DfgaConfig config) {
        configs.put(config.getTaskId(), config);
    }

    public synchronized void uploadEvent(Context context, int taskId, String eventName, Map<String, String> params) {
        events.add(new Event(taskId, eventName, params == null ? Collections.<String, String>emptyMap()
                : new HashMap<>(params)));
    }

    public synchronized Map<Integer, DfgaConfig> getConfigs() {
        return new HashMap<>(configs);
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    /** One kept event: the task it belongs to, its name and its parameters. */
    public static class Event {
        public final int taskId;
        public final String name;
        public final Map<String, String> params;

        Event(int taskId, String name, Map<String, String> params) {
            this.taskId = taskId;
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return "Event{task=" + taskId + ", " + name + " " + params + "}";
        }
    }
}
