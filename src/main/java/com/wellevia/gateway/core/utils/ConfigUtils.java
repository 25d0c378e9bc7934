/*
 * Stores a process-wide enabled flag and declares a no-argument completion callback interface.
 */
package com.wellevia.gateway.core.utils;

public class ConfigUtils {

    private static boolean enabled;

    public interface Callback2 {
        void onDone();
    }

    public static void setEnabled(boolean enabled) {
        ConfigUtils.enabled = enabled;
    }
}
