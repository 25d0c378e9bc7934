/*
 * Contract for keeping patched strings per locale, either as whole maps or as single entries keyed
 * by resource name, plus a clear.
 */
package com.wellevia.global.core.update;

import java.util.Map;

/**
 * Local store for patched strings.
 */
interface PatchStore {
    Map<String, String> loadStrings(String locale);

    void saveStrings(String locale, Map<String, String> strings);

    String getString(String resIdName, String locale);

    void putString(String resIdName, String locale, String val);

    void clear();
}
