/*
 * Reports ad ID diagnostics and Play services environment details to the SDK tracker. If the
 * diagnostic is already finished, collectAdId reports at once. Otherwise it registers a one-shot
 * main-thread runnable that fires when AdIdDiagnostic.finish runs its callbacks or after a
 * 3-second timeout, whichever comes first, and the report includes the wait time. warmUpAsync
 * gathers Play services availability and package versions on a pool thread and reports them
 * separately. recordPermissionState fills the permission fields that finish uses to classify a
 * zero ID.
 */
package com.wellevia.global.core.moudle.adid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.wellevia.global.base.utils.ThreadPoolUtil;
import com.wellevia.global.core.moudle.record.RecordRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告 ID 埋点采集。
 *
 */
public final class AdIdCollector {

    /**
     * 等待广告 ID 请求收口的最长时间。
     */
    private static final long TIMEOUT_MS = 3000L;
    /**
     * Keys copied by copyDiagnostics when gmsInfo is false. They match the keys AdIdDiagnostic
     * writes, plus gaidWaitMs added by toMapWithWait.
     */
    private static final String[] ADID_DIAGNOSTIC_KEYS = {
            "adidProvider",
            "initUsedCache",
            "gaidStatus",
            "gaidReason",
            "gaidValueType",
            "limitAdTracking",
            "adIdPermissionGranted",
            "gaidFallbackSource",
            "gaidCostMs",
            "gaidWaitMs",
            "gaidErrorType",
            "gaidErrorCode",
            "gaidDiagnosticStatus"
    };
    /**
     * Keys copied when gmsInfo is true. They match what collectGmsInfo and collectPackageInfo
     * write; for example, gmsVersionReadStatus is built from the prefix gmsVersion plus
     * ReadStatus.
     */
    private static final String[] GMS_DIAGNOSTIC_KEYS = {
            "gmsCheckStatus",
            "gmsAvailable",
            "gmsStatusCode",
            "gmsStatusName",
            "gmsErrorType",
            "gmsVersionReadStatus",
            "gmsVersionName",
            "gmsVersionCode",
            "gmsVersionErrorType",
            "playReadStatus",
            "playEnabled",
            "playVersionName",
            "playVersionCode",
            "playErrorType"
    };

    private AdIdCollector() {
    }

    public static void collectAdId(String adid, String time, AdIdDiagnostic diagnostic) {
        Runnable report = () -> collectAdIdNow(adid, time, diagnostic);
        try {
            if (diagnostic.isFinished()) {
                // 诊断已完成时直接上报
                report.run();
                return;
            }
            final long startNanos = System.nanoTime();
            final Handler handler = new Handler(Looper.getMainLooper());
            // 诊断完成或超时时上报，只上报一次
            report = new Runnable() {
                // Guards against reporting twice. The timeout post and the whenReady callback both
                // invoke this same runnable, and only the first run reports.
                private boolean finished;

                @Override
                public void run() {
                    // 不在主线程时切到主线程执行
                    if (Looper.myLooper() != handler.getLooper()) {
                        try {
                            if (handler.post(this)) {
                                return;
                            }
                        } catch (Throwable ignored) {
                            // 无 Handler 运行环境只能在当前线程上报
                        }
                    }
                    synchronized (this) {
                        if (finished) {
                            return;
                        }
                        finished = true;
                    }
                    // Removing this runnable from the diagnostic and clearing the handler stops
                    // the other trigger from firing. The handler was created only for this
                    // runnable, so removeCallbacksAndMessages(null) clears only its pending posts.
                    diagnostic.removeCallback(this);
                    handler.removeCallbacksAndMessages(null);
                    reportAdId(adid, time, diagnostic,
                            (System.nanoTime() - startNanos) / 1000000L);
                }
            };
            // postDelayed returns false when the main looper is quitting. The report is then sent
            // immediately, with the diagnostic in whatever state it has reached.
            if (!handler.postDelayed(report, TIMEOUT_MS)) {
                report.run();
                return;
            }
            // This is registered after the timeout is posted. A diagnostic that finished in
            // between still triggers the runnable, because whenReady runs it immediately.
            diagnostic.whenReady(report);
        } catch (Throwable ignored) {
            // A failure during setup reports through whichever runnable report holds at that
            // moment: either the plain immediate report or the guarded one.
            report.run();
        }
    }

    private static void collectAdIdNow(String adid, String time, AdIdDiagnostic diagnostic) {
        reportAdId(adid, time, diagnostic, 0L);
    }

    public static void warmUpAsync(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return;
        }
        ThreadPoolUtil.execute(() -> reportGmsInfo(appContext));
    }

    public static void recordPermissionState(Context context, AdIdDiagnostic diagnostic) {
        if (context == null) {
            return;
        }
        int permissionGranted = ContextCompat.checkSelfPermission(context, "com.google.android.gms.permission.AD_ID")
                == PackageManager.PERMISSION_GRANTED ? 1 : 0;
        // Permission is first recorded with a target SDK of -1, which finish reports as partial.
        // It is overwritten with the real target SDK only when application info is available.
        diagnostic.setPermission(permissionGranted, -1);
        ApplicationInfo appInfo = context.getApplicationInfo();
        if (appInfo != null) {
            diagnostic.setPermission(permissionGranted, appInfo.targetSdkVersion);
        }
    }

    public static void copyDiagnostics(Map<String, String> target, Map<String, String> source, boolean gmsInfo) {
        if (source == null) {
            return;
        }
        try {
            String[] keys = gmsInfo ? GMS_DIAGNOSTIC_KEYS : ADID_DIAGNOSTIC_KEYS;
            for (String key : keys) {
                String value = source.get(key);
                if (value != null) {
                    // Values longer than 256 characters are cut to their first 256 characters, for
                    // example a long version name or exception class name.
                    if (value.length() > 256) {
                        value = value.substring(0, 256);
                    }
                    target.put(key, value);
                }
            }
        } catch (Throwable ignored) {
            // 漏采全局诊断也不影响 GAID 上报
        }
    }

    private static final class GmsChecker {
        /**
         * Called inside the try block of collectGmsInfo, so a missing library or a failure in the
         * check surfaces there as a throwable that gets classified.
         */
        static int checkPlayServices(Context context) {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        }
    }

    /**
     * Codes with no case here map to UNKNOWN, while the numeric code is still reported separately
     * as gmsStatusCode.
     */
    static String describeGmsStatus(int statusCode) {
        switch (statusCode) {
            case ConnectionResult.SUCCESS:
                return "SUCCESS";
            case ConnectionResult.SERVICE_MISSING:
                return "SERVICE_MISSING";
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case ConnectionResult.SERVICE_DISABLED:
                return "SERVICE_DISABLED";
            case ConnectionResult.SERVICE_INVALID:
                return "SERVICE_INVALID";
            case ConnectionResult.SERVICE_UPDATING:
                return "SERVICE_UPDATING";
            default:
                return "UNKNOWN";
        }
    }

    private static void reportAdId(String adid, String time,
                                   AdIdDiagnostic diagnostic, long waitMs) {
        try {
            RecordRegistry.getSdkTracker()
                    .recordGetAdid(adid, time, diagnostic.toMapWithWait(waitMs));
        } catch (Throwable ignored) {
            // 埋点上报不能影响主流程
        }
    }

    private static void reportGmsInfo(Context context) {
        try {
            RecordRegistry.getSdkTracker()
                    .recordGoogleServiceInfo(collectGmsInfo(context));
        } catch (Throwable ignored) {
            // GMS 检测和上报不能影响主流程
        }
    }

    static boolean isMissingClass(Throwable throwable) {
        // 缺类（含 NoClassDefFoundError）归为 sdk_missing；
        // 但静态初始化失败不是缺类，不能误判。
        return throwable instanceof ClassNotFoundException
                || (throwable instanceof NoClassDefFoundError
                    && !(throwable.getCause() instanceof ExceptionInInitializerError));
    }

    static Map<String, String> collectGmsInfo(Context ctx) {
        Map<String, String> params = new HashMap<>();
        String PREFIX = "gms";
        // Defaults are written first so that every key exists even when the check throws:
        // gmsAvailable stays -1 and the code, name and error fields stay empty.
        params.put(PREFIX + "Available", "-1");
        params.put(PREFIX + "StatusCode", "");
        params.put(PREFIX + "StatusName", "");
        params.put(PREFIX + "ErrorType", "");
        try {
            int statusCode = GmsChecker.checkPlayServices(ctx);
            params.put(PREFIX + "CheckStatus", "success");
            params.put(PREFIX + "Available", statusCode == ConnectionResult.SUCCESS ? "1" : "0");
            params.put(PREFIX + "StatusCode", String.valueOf(statusCode));
            params.put(PREFIX + "StatusName", describeGmsStatus(statusCode));
        } catch (Throwable t) {
            params.put(PREFIX + "CheckStatus", isMissingClass(t) ? "sdk_missing" : "error");
            params.put(PREFIX + "ErrorType", t.getClass().getName());
        }
        collectPackageInfo(ctx, "com.google.android.gms", false, params);
        collectPackageInfo(ctx, "com.android.vending", true, params);
        return params;
    }

    private static void collectPackageInfo(Context ctx, String packageName, boolean playStore,
                                           Map<String, String> params) {
        // Key prefixes differ per package. For the Play Store, status and error keys use play and
        // version keys use playVersion. For Play services both use gmsVersion, which gives
        // gmsVersionReadStatus and gmsVersionErrorType.
        String prefix = playStore ? "play" : "gmsVersion";
        String versionPrefix = playStore ? "playVersion" : "gmsVersion";
        String readPrefix = prefix + "ReadStatus";
        params.put(versionPrefix + "Name", "");
        params.put(versionPrefix + "Code", "");
        params.put(prefix + "ErrorType", "");
        if (playStore) {
            params.put("playEnabled", "-1");
        }
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(packageName, 0);
            if (info == null) {
                throw new IllegalStateException("PackageInfo missing");
            }
            params.put(versionPrefix + "Name", info.versionName == null ? "" : info.versionName);
            params.put(versionPrefix + "Code", String.valueOf(info.getLongVersionCode()));
            if (playStore && info.applicationInfo != null) {
                params.put("playEnabled", info.applicationInfo.enabled ? "1" : "0");
            }
            params.put(readPrefix, "success");
        } catch (Throwable t) {
            // NameNotFoundException means the package is absent and is reported as not_installed.
            // Any other throwable, including the IllegalStateException for a null info, is
            // read_error. Version fields are reset to empty in case one was written before the
            // failure.
            params.put(readPrefix, t instanceof PackageManager.NameNotFoundException ? "not_installed" : "read_error");
            params.put(versionPrefix + "Name", "");
            params.put(versionPrefix + "Code", "");
            params.put(prefix + "ErrorType", t.getClass().getName());
        }
    }
}
