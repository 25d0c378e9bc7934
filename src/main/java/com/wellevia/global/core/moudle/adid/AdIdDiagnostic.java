/*
 * Collects the outcome of one advertising ID read and turns it into a flat string map for
 * reporting. Providers call recordCost, recordInfo, setError and setFallbackSource while reading.
 * finish then classifies a reason and status once, stores an unmodifiable map and runs the
 * callbacks queued by whenReady. Until finish runs, toMap returns a pending base map. A huawei
 * provider counts as finished from the start and is reported as skipped.
 */
package com.wellevia.global.core.moudle.adid;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GAID 诊断数据模型：收集调用异常、归类失败原因。
 */
public final class AdIdDiagnostic {

    //google、华为
    private volatile String provider = "unknown";
    /**
     * Null until setInitUsed is called. While it stays null, initUsedCache is left out of the map.
     */
    private volatile String initUsedFlag;
    private volatile int adIdPermissionGranted = -1;
    /**
     * A value of -1 means unknown. finish reports partial status while this or the permission flag
     * is still negative.
     */
    private int targetSdkVersion = -1;

    private boolean hasInfo;
    private boolean infoPresent;
    private int limitAdTracking = -1;
    private boolean readComplete;
    private String valueType = "not_returned";

    private String fallbackSource = "unknown";
    private String errorReason;
    private String errorType = "";
    private String errorCode = "";
    private long costMs = -1L;

    /**
     * Guarded by this object's lock: whenReady adds to it, removeCallback removes from it, and
     * finish drains it.
     */
    private final List<Runnable> callbacks = new ArrayList<>();
    /**
     * Non-null once finish has completed. isFinished and the early return in finish both check for
     * its presence.
     */
    private volatile Map<String, String> cachedValues;

    public void setInitUsed(boolean used) {
        this.initUsedFlag = used ? "1" : "0";
    }

    public void setProvider(boolean isGoogle) {
        this.provider = isGoogle ? "google" : "huawei";
    }

    void setPermission(int permissionGranted, int packageTargetSdkVersion) {
        this.targetSdkVersion = packageTargetSdkVersion;
        this.adIdPermissionGranted = permissionGranted;
    }

    public void setCacheAvailable(boolean cacheAvailable) {
        this.fallbackSource = cacheAvailable ? "cache" : "none";
    }

    void recordInfo(boolean returned, String type, int tracking, boolean complete) {
        hasInfo = true;
        infoPresent = returned;
        valueType = type;
        limitAdTracking = tracking;
        readComplete = complete;
        // A returned info resets the fallback to none. The provider then sets cache or
        // generated_uuid if it falls back.
        fallbackSource = "none";
    }

    void recordCost(long nanos) {
        // A negative elapsed value clamps to 0, and the division truncates; for example, 2,499,999
        // ns becomes 2 ms.
        costMs = Math.max(0L, nanos) / 1_000_000L;
    }

    void setFallbackSource(String source) {
        this.fallbackSource = source;
    }

    public void setError(Throwable error, String initialReason) {
        // An explicit reason such as sdk_missing takes precedence. Otherwise the reason comes from
        // classifying the throwable's class chain.
        String reason = initialReason != null ? initialReason : classifyError(error);
        errorReason = reason;
        errorType = error == null ? "" : error.getClass().getName();
        if (error == null) {
            return;
        }

        String code = "";
        try {
            // The numeric code is read reflectively, from a public errorCode field or a
            // getConnectionStatusCode method depending on the reason. If the lookup fails or the
            // code is empty, the previous errorCode is kept.
            if ("service_not_available".equals(reason)) {
                code = String.valueOf(
                        error.getClass().getField("errorCode").get(error));
            } else if ("service_repairable".equals(reason)) {
                code = String.valueOf(
                        error.getClass().getMethod("getConnectionStatusCode").invoke(error));
            }
            if (!code.isEmpty()) {
                errorCode = code;
            }
        } catch (Throwable ignored) {
            // 错误码缺失不改变 GAID 主状态
        }
    }

    boolean isFinished() {
        return cachedValues != null || "huawei".equals(provider);
    }

    void whenReady(Runnable callback) {
        boolean runNow;
        synchronized (this) {
            // The check and the add share the lock that finish takes to drain callbacks. A
            // callback is therefore either queued before the drain or run here, and is run exactly
            // once.
            runNow = isFinished();
            if (!runNow) {
                callbacks.add(callback);
            }
        }
        if (runNow) {
            callback.run();
        }
    }

    synchronized void removeCallback(Runnable callback) {
        callbacks.remove(callback);
    }

    public void finish(boolean emptyIdWritten) {
        try {
            // finish takes effect only once. Later calls return before touching the map or the
            // callbacks.
            if (cachedValues != null) {
                return;
            }
            Map<String, String> values = baseMap();

            if (!"huawei".equals(provider)) {
                String reason;
                if (hasInfo) {
                    reason = classify(
                            infoPresent,
                            valueType,
                            limitAdTracking,
                            targetSdkVersion >= 33,
                            String.valueOf(adIdPermissionGranted)
                    );
                } else {
                    reason = "diagnostic_error";
                }
                // A recorded error reason replaces the classified reason. The exception is a
                // NullPointerException, which leaves info_null or empty_id in place; for example,
                // an NPE with info_null keeps info_null and gets status error.
                if (errorReason != null
                        && (!NullPointerException.class.getName().equals(errorType)
                            || (!"info_null".equals(reason) && !"empty_id".equals(reason)))) {
                    reason = errorReason;
                }

                String status;
                // Status follows the final reason in this order. info_null gives error, empty_id
                // gives unavailable, and any recorded error gives error. none gives success,
                // diagnostic_ reasons give unknown, and all other reasons give unavailable.
                if ("info_null".equals(reason)) {
                    status = "error";
                } else if ("empty_id".equals(reason)) {
                    status = "unavailable";
                } else if (errorReason != null) {
                    status = "error";
                } else if ("none".equals(reason)) {
                    status = "success";
                } else {
                    status = reason.startsWith("diagnostic_") ? "unknown" : "unavailable";
                }

                values.put("gaidStatus", status);
                values.put("gaidReason", reason);
                values.put("gaidValueType", valueType);
                values.put("limitAdTracking", String.valueOf(limitAdTracking));
                // When the caller wrote an empty ID, the fallback is reported as empty_written,
                // whatever the provider recorded.
                values.put("gaidFallbackSource", emptyIdWritten ? "empty_written" : fallbackSource);
                values.put("gaidCostMs", costMs < 0 ? "" : String.valueOf(costMs));
                values.put("gaidErrorType", errorType);
                values.put("gaidErrorCode", errorCode);

                String diagnosticStatus = "complete";
                // The status is error when neither info nor an error was recorded. It is partial
                // when permission or target SDK stayed unknown, or when the tracking flag read did
                // not complete.
                if (!hasInfo && errorReason == null) {
                    diagnosticStatus = "error";
                } else if (targetSdkVersion < 0 || adIdPermissionGranted < 0
                        || (hasInfo && !readComplete)) {
                    diagnosticStatus = "partial";
                }
                values.put("gaidDiagnosticStatus", diagnosticStatus);
            }
            // The map is published before the callbacks run, so the reporting runnables see the
            // finished values through toMap.
            cachedValues = Collections.unmodifiableMap(values);

            List<Runnable> ready;
            synchronized (this) {
                // Callbacks are copied and cleared under the lock but run outside it, so no
                // callback runs while this lock is held.
                ready = new ArrayList<>(callbacks);
                callbacks.clear();
            }
            for (Runnable callback : ready) {
                callback.run();
            }
        } catch (Throwable ignored) {
            // 诊断归一化失败时静默忽略
        }
    }

    public Map<String, String> toMap() {
        Map<String, String> values = cachedValues;
        return values == null ? baseMap() : values;
    }

    Map<String, String> toMapWithWait(long waitMs) {
        // Returns a mutable copy, so adding gaidWaitMs never alters the cached unmodifiable map. A
        // negative wait is reported as 0.
        Map<String, String> values = new HashMap<>(toMap());
        values.put("gaidWaitMs", String.valueOf(Math.max(0L, waitMs)));
        return values;
    }

    static String classify(boolean hasInfo, String valueType, int limitAdTracking,
                           boolean targetSdkAtLeast33, String adIdPermissionGranted) {
        // Checks run in priority order. For example, a zero ID with a limit flag of 1 gives
        // limit_ad_tracking. A zero ID with a target SDK of 33 or more and a permission flag of 0
        // gives ad_id_permission_missing. A valid ID whose limit flag stayed -1 gives
        // diagnostic_incomplete.
        if (!hasInfo) {
            return "info_null";
        }
        if ("not_returned".equals(valueType)) {
            return "diagnostic_error";
        }
        if (limitAdTracking == 1) {
            return "limit_ad_tracking";
        }
        if ("zero".equals(valueType)) {
            return targetSdkAtLeast33 && "0".equals(adIdPermissionGranted)
                    ? "ad_id_permission_missing"
                    : "zero_id";
        }
        if ("empty".equals(valueType)) {
            return "empty_id";
        }
        if (limitAdTracking != 0) {
            return "diagnostic_incomplete";
        }
        return "none";
    }

    /**
     * Serves as both the pending map and the starting point of the map built in finish. A huawei
     * provider gets its skipped and complete values here, and finish leaves them unchanged.
     */
    private Map<String, String> baseMap() {
        Map<String, String> values = new HashMap<>();
        String provider = this.provider;
        boolean huawei = "huawei".equals(provider);
        values.put("adidProvider", provider);
        if (initUsedFlag != null) {
            values.put("initUsedCache", initUsedFlag);
        }
        values.put("adIdPermissionGranted", String.valueOf(adIdPermissionGranted));
        values.put("gaidStatus", huawei ? "skipped" : "pending");
        values.put("gaidReason", huawei ? "non_google_provider" : "collection_pending");
        values.put("gaidDiagnosticStatus", huawei ? "complete" : "pending");
        values.put("gaidValueType", "not_returned");
        values.put("limitAdTracking", "-1");
        values.put("gaidFallbackSource", "unknown");
        values.put("gaidCostMs", "");
        values.put("gaidErrorType", "");
        values.put("gaidErrorCode", "");
        return values;
    }

    static String classifyError(Throwable error) {
        if (error == null) {
            return "other_error";
        }
        Class<?> type = error.getClass();
        // Walks up the superclass chain comparing class names, so subclasses match too; for
        // example, a FileNotFoundException gives io_error. The nearest class that matches decides
        // the result.
        while (type != null) {
            String name = type.getName();
            if (IOException.class.getName().equals(name)) {
                return "io_error";
            }
            if (SecurityException.class.getName().equals(name)) {
                return "security_error";
            }
            if ("com.google.android.gms.common.GooglePlayServicesRepairableException"
                    .equals(name)) {
                return "service_repairable";
            }
            if (IllegalStateException.class.getName().equals(name)) {
                return "illegal_state";
            }
            if ("com.google.android.gms.common.GooglePlayServicesNotAvailableException"
                    .equals(name)) {
                return "service_not_available";
            }
            type = type.getSuperclass();
        }
        return "other_error";
    }

}
