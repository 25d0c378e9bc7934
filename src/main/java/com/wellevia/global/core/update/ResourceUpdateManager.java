/*
 * Holds the patched SDK strings per language (filled by ResUpdateManager from the downloaded
 * patch) and makes them visible: wrapResources (and updateResources for a context) gives Resources
 * that answer getString/getText for a patched name with the patched value of their configuration's
 * language, looked up at each call, and the packaged value otherwise. The strings live in a
 * PatchStore kept in memory; hot update is on while some patched strings are loaded.
 */
package com.wellevia.global.core.update;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.utils.LanguageUtil;

import java.util.HashMap;
import java.util.Map;

public class ResourceUpdateManager {
    private static final String TAG = "ResourceUpdateManager ";
    private static final MemoryPatchStore STORE = new MemoryPatchStore();
    private static String packageName;

    /** Remembers the app package, whose string names the patch replaces. */
    static void prepare(Context context) {
        packageName = context.getPackageName();
    }

    static void clear() {
        STORE.clear();
    }

    static void saveStrings(String locale, Map<String, String> strings) {
        STORE.saveStrings(locale, strings);
    }

    /** True while patched strings are loaded. */
    public static boolean isHotUpdateEnabled() {
        return STORE.hasStrings();
    }

    /** Resources that answer patched strings first (see the class comment). */
    public static Resources wrapResources(Resources base) {
        return base instanceof PatchedResources ? base : new PatchedResources(base);
    }

    /** The context with patched strings; the same context when no patch is loaded. */
    public static Context updateResources(Context context) {
        if (context == null || !isHotUpdateEnabled()) {
            return context;
        }
        final Resources patched = wrapResources(context.getResources());
        return new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return patched;
            }
        };
    }

    private static class PatchedResources extends Resources {
        PatchedResources(Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        private String patched(int id) {
            String locale = LanguageUtil.fixLanguageCode(LanguageUtil.toLocaleCode(LanguageUtil.configLocale(getConfiguration())));
            Map<String, String> strings = STORE.loadStrings(locale);
            if (strings == null) {
                return null;
            }
            try {
                if (packageName != null && !packageName.equals(getResourcePackageName(id))) {
                    return null;
                }
                return strings.get(getResourceEntryName(id));
            } catch (NotFoundException e) {
                LogUtil.logError(TAG + "no name for id " + id);
                return null;
            }
        }

        @Override
        public CharSequence getText(int id) throws NotFoundException {
            String value = patched(id);
            return value != null ? value : super.getText(id);
        }

        @Override
        public String getString(int id) throws NotFoundException {
            String value = patched(id);
            return value != null ? value : super.getString(id);
        }
    }

    private static class MemoryPatchStore implements PatchStore {
        private final Map<String, Map<String, String>> byLocale = new HashMap<>();

        synchronized boolean hasStrings() {
            return !byLocale.isEmpty();
        }

        @Override
        public synchronized Map<String, String> loadStrings(String locale) {
            return byLocale.get(locale);
        }

        @Override
        public synchronized void saveStrings(String locale, Map<String, String> strings) {
            byLocale.put(locale, new HashMap<>(strings));
        }

        @Override
        public synchronized String getString(String resIdName, String locale) {
            Map<String, String> strings = byLocale.get(locale);
            return strings == null ? null : strings.get(resIdName);
        }

        @Override
        public synchronized void putString(String resIdName, String locale, String val) {
            Map<String, String> strings = byLocale.get(locale);
            if (strings == null) {
                strings = new HashMap<>();
                byLocale.put(locale, strings);
            }
            strings.put(resIdName, val);
        }

        @Override
        public synchronized void clear() {
            byLocale.clear();
        }
    }
}
