/*
 * Stores parsed configuration in two maps, one for single strings and one for string arrays, keyed
 * by resource name. Puts overwrite existing keys, and lookups return null for absent keys.
 */
package com.wellevia.global.base.update.config;

import java.util.LinkedHashMap;
import java.util.Map;

class ConfigRepository {
    private Map<String, String> stringValues;
    private Map<String, String[]> arrayValues;

    ConfigRepository() {
        // LinkedHashMap keeps entries in the order they were first inserted.
        stringValues = new LinkedHashMap<>();
        arrayValues = new LinkedHashMap<>();
    }

    public void clear() {
        stringValues.clear();
        arrayValues.clear();
    }

    /**
     * Merges the given map in rather than replacing the current contents, so earlier keys survive
     * unless this map repeats them.
     */
    public void putStrings(Map<String, String> result) {
        stringValues.putAll(result);
    }

    public void putArray(String key, String[] value) {
        arrayValues.put(key, value);
    }

    public String getString(String key) {
        return stringValues.get(key);
    }

    public String[] getArray(String key) {
        return arrayValues.get(key);
    }
}
