/*
 * Entry point for unbind checks: ensureConfigThen loads the configuration before running an
 * action, and the other methods delegate to BindPolicy and the repository.
 */
package com.wellevia.global.core.internal.account.bind.facade;

import android.content.Context;

import com.wellevia.global.core.internal.account.bind.config.UnbindConfigRepository;
import com.wellevia.global.core.internal.account.bind.policy.BindPolicy;

/**
 * 解绑能力统一对供外访问的类。
 */
public final class BindFacade {

    private static boolean running = false;

    public static void ensureConfigThen(Context context, Runnable action) {
        // A null action, or any call while an earlier action is still waiting or running, is
        // dropped silently.
        if (action == null || running) {
            return;
        }
        running = true;
        UnbindConfigRepository.ensureConfig(context, () -> runGuarded(action));
    }

    private static void runGuarded(Runnable action) {
        try {
            action.run();
        } finally {
            running = false;
        }
    }

    public static boolean canBind(int type) {
        return BindPolicy.canBind(type);
    }

    public static boolean isKgUnbind() {
        return UnbindConfigRepository.isKgUnbind();
    }

    private BindFacade() {
    }
}
