/*
 * Test helper: unloads the process-wide config manager (the tests share one sandbox) and drops the
 * server domain list built from it, so the next test reads the resources' settings until it loads
 * a config of its own.
 */
package com.wellevia.global.base.update.config;

import com.wellevia.global.core.utils.DomainUtils;

import java.lang.reflect.Field;
import java.util.Collection;

public final class ConfigUnload {

    public static void unload() {
        try {
            for (String name : new String[] {"repository", "appId"}) {
                field(GlobalConfigManager.class, name).set(GlobalConfigManager.getInstance(), null);
            }
            ((Collection<?>) field(DomainUtils.class, "domains").get(null)).clear();
            field(DomainUtils.class, "domainIndex").setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
