/*
 * The storage secrets of the objects being requested, by their COSuniqueID (config key): filled
 * before a request that names one goes out.
 */
package com.wellevia.cos.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CosConfigCache {

    private static final CosConfigCache INSTANCE = new CosConfigCache();

    private final Map<String, CosConfig> configs = new ConcurrentHashMap<>();

    public static CosConfigCache getInstance() {
        return INSTANCE;
    }

    public void put(String key, CosConfig config) {
        configs.put(key, config);
    }
}
