/*
 * Holds the unbind configuration in static memory and fetches it from the server once. Callers go
 * through ensureConfig, which runs their action at once when a cached result exists, and otherwise
 * queues it and starts a single request. When the response arrives the values are stored and every
 * queued action runs in arrival order. A failed request stores a disallowing configuration but
 * leaves the cache unmarked, so the next ensureConfig fetches again. BindPolicy reads the results
 * through the two getters.
 */
package com.wellevia.global.core.internal.account.bind.config;

import android.content.Context;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.UnbindConfigBean;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 解绑配置仓库。
 * 首次使用时拉取接口，结果缓存至内存，供 {@link com.wellevia.global.core.internal.account.bind.policy.BindPolicy} 做判定。
 */
public final class UnbindConfigRepository {

    private static final String TAG = "---UnbindConfigRepository---";

    /**
     * 默认值：true
     */
    private static boolean kgUnbind = true;
    /**
     * Always replaced by a fresh copy in storeConfig, never by the caller's own list.
     */
    private static List<Integer> forbidUnbindTypes = new ArrayList<>();
    /**
     * True while a request is in flight; later callers are queued instead of starting a second
     * request.
     */
    private static boolean loading = false;
    /**
     * Set to true only by a successful fetch, updateConfig, or applyConfig with non-null data.
     */
    private static boolean hasCache = false;
    private static final List<Runnable> pendingCallbacks = new ArrayList<>();

    private UnbindConfigRepository() {
    }

    static void onConfigLoaded() {
        runPendingCallbacks();
    }

    /**
     * 确保已拉取到远端配置后执行 {@code afterConfig}。
     */
    public static void ensureConfig(Context context, Runnable afterConfig) {
        if (hasCache) {
            if (afterConfig != null) {
                afterConfig.run();
            }
        } else {
            fetchConfig(context, afterConfig);
        }
    }

    /**
     * 写入内存缓存，并标记为已缓存。
     */
    public static void updateConfig(boolean kgUnbindParam, List<Integer> forbidUnbindTypesParam) {
        storeConfig(kgUnbindParam, forbidUnbindTypesParam, true);
    }

    private static void fetchConfig(Context context, Runnable afterConfig) {
        if (loading) {
            if (afterConfig != null) {
                pendingCallbacks.add(afterConfig);
            }
            return;
        }

        loading = true;
        if (afterConfig != null) {
            pendingCallbacks.add(afterConfig);
        }

        ApiServiceManager2.getUnbindConfig(context, new BaseGameObserver<UnbindConfigBean>(
                context
        ) {
            @Override
            protected void onSuccess(UnbindConfigBean data) {
                // A missing bean or a zero kgUnbind switch disables unbinding and drops the
                // forbidden-type list; any non-zero value, e.g. 1, keeps the server's list.
                if (data != null && data.getKgUnbind() != 0) {
                    storeConfig(true, data.getForbidUnbindTypes(), true);
                } else {
                    storeConfig(false, Collections.emptyList(), true);
                }
                onConfigLoaded();
            }

            @Override
            protected void onError(int code, String msg) {
                LogUtil.logError("---GameObserver---getUnbindConfig failed code: " + code + " errorMsg:" + msg);
                storeConfig(false, Collections.emptyList(), false);
                onConfigLoaded();
            }

            @Override
            protected String setTag() {
                return "---GameObserver---";
            }
        });
    }

    private static void storeConfig(boolean kgUnbindValue, List<Integer> forbidTypes, boolean cached) {
        kgUnbind = kgUnbindValue;
        // The copy keeps later changes to the caller's list out of the cache; a null list becomes
        // empty.
        forbidUnbindTypes = forbidTypes == null ? new ArrayList<>() : new ArrayList<>(forbidTypes);
        hasCache = cached;
    }

    public static void applyConfig(UnbindConfigBean data) {
        if (data == null) {
            storeConfig(false, Collections.emptyList(), false);
            return;
        }
        storeConfig(data.getKgUnbind() != 0, data.getForbidUnbindTypes(), true);
    }

    private static void runPendingCallbacks() {
        // The flag is reset and the queue is copied and cleared before any action runs, so an
        // action that calls ensureConfig again starts from a clean state and is not run twice.
        loading = false;
        List<Runnable> pending = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (Runnable callback : pending) {
            callback.run();
        }
    }

    public static List<Integer> getForbidUnbindTypes() {
        return new ArrayList<>(forbidUnbindTypes);
    }

    public static boolean isKgUnbind() {
        return kgUnbind;
    }
}
