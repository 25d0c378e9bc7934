/*
 * The storage secrets (CosConfig) held for the current player, by config key; a new player (uid)
 * drops those of the one before. Keys whose secret encrypted content are marked used.
 */
package com.wellevia.cos.config;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CosConfigManager {

    private static final CosConfigManager INSTANCE = new CosConfigManager();

    private final Map<String, CosConfig> configs = new ConcurrentHashMap<>();
    private final Set<String> used = ConcurrentHashMap.newKeySet();
    private String uid;

    public static CosConfigManager getInstance() {
        return INSTANCE;
    }

    public CosConfig getConfig(String key) {
        return key == null ? null : configs.get(key);
    }

    public void putConfig(String key, CosConfig config) {
        configs.put(key, config);
    }

    public void markUsed(String key) {
        used.add(key);
    }

    public synchronized void updateUid(String uid) {
        if (this.uid != null && !this.uid.equals(uid)) {
            configs.clear();
            used.clear();
        }
        this.uid = uid;
    }
}
