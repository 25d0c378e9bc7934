/*
 * Allows a type only when unbinding is on and the type isn't forbidden, e.g. type 3 against the
 * list [3] is refused.
 */
package com.wellevia.global.core.internal.account.bind.policy;

import com.wellevia.global.core.internal.account.bind.config.UnbindConfigRepository;

/**
 * 领域规则：当前配置下，是否允许绑定（解绑）某渠道类型。
 */
public final class BindPolicy {

    private BindPolicy() {
    }

    public static boolean canBind(int type) {
        return UnbindConfigRepository.isKgUnbind()
                && !UnbindConfigRepository.getForbidUnbindTypes().contains(type);
    }
}
