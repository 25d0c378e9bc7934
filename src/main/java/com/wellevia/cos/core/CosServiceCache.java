/*
 * The config keys whose storage service is set up (a valid secret was found for them); a key is
 * removed when its secret is replaced.
 */
package com.wellevia.cos.core;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CosServiceCache {

    private static final CosServiceCache INSTANCE = new CosServiceCache();

    private final Set<String> keys = ConcurrentHashMap.newKeySet();

    public static CosServiceCache getInstance() {
        return INSTANCE;
    }

    void add(String key) {
        keys.add(key);
    }

    public void remove(String key) {
        keys.remove(key);
    }
}
