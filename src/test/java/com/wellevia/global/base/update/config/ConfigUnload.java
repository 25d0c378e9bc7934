/*
 * Test helper: unloads the process-wide config manager (the tests share one sandbox), so the
 * next test reads the resources' settings until it loads a config of its own.
 */
package com.wellevia.global.base.update.config;

public final class ConfigUnload {

    public static void unload() {
        GlobalConfigManager manager = GlobalConfigManager.getInstance();
        try {
            for (String name : new String[] {"repository", "appId"}) {
                java.lang.reflect.Field field = GlobalConfigManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(manager, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
