/*
 * Stand-in for the maker's deep-link component (com.wellevia.component.dl, outside code). It holds
 * the data of the deep links the app was opened with, one JSON value per key: putData stores what a
 * link carried (the example feeds it), getData reads it and, with clear, takes it out.
 */
package com.wellevia.component.dl;

import java.util.HashMap;
import java.util.Map;

public final class DLComponent {
    private static final Map<String, String> DATA = new HashMap<>();

    private DLComponent() {
    }

    public static synchronized void putData(String key, String json) {
        if (key != null) {
            DATA.put(key, json);
        }
    }

    /** The JSON kept under key ("" when none); clear takes it out. */
    public static synchronized String getData(String key, boolean clear) {
        String value = clear ? DATA.remove(key) : DATA.get(key);
        return value == null ? "" : value;
    }
}
