/*
 * Picks and builds the ad ID provider for a channel type. Each type maps to two classes: a vendor
 * client class that must be loadable, and the implementation class to instantiate. getProvider
 * checks the first with Class.forName before creating the second, so a missing vendor library
 * yields the EMPTY provider rather than a class-loading failure later. Every failure path records
 * a reason on the diagnostic and returns AdIdProvider.EMPTY, so callers always receive a non-null
 * provider.
 */
package com.wellevia.global.core.moudle.adid;

import com.wellevia.global.base.utils.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告 ID 管理类。
 *
 */
public final class AdIdManager {

    private static final String TAG = "-AdIdManager-";

    /**
     * 全0广告ID
     */
    public static final String ZERO_AD_ID = "00000000-0000-0000-0000-000000000000";

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdIdType {
        int GOOGLE = 0;
        int HW = 1;
    }

    /**
     * Both maps are filled once in the static block and then only read. A type missing from either
     * map is treated as unsupported and reported as provider_selection_error.
     */
    private static final Map<Integer, String> PROVIDER_CLASS_NAMES = new HashMap<>(2);

    private static final Map<Integer, Class<? extends AdIdProvider>> PROVIDER_CLASSES = new HashMap<>(2);

    static {
        PROVIDER_CLASS_NAMES.put(AdIdType.GOOGLE, "com.google.android.gms.ads.identifier.AdvertisingIdClient");
        PROVIDER_CLASS_NAMES.put(AdIdType.HW, "com.huawei.hms.ads.identifier.AdvertisingIdClient");
        PROVIDER_CLASSES.put(AdIdType.GOOGLE, GoogleAdIdImpl.class);
        PROVIDER_CLASSES.put(AdIdType.HW, HwAdIdImpl.class);
    }

    private AdIdManager() {
    }

    public static AdIdProvider getProvider(@AdIdType int type, AdIdDiagnostic diagnostic) {
        String clsName = PROVIDER_CLASS_NAMES.get(type);
        Class<? extends AdIdProvider> cls = PROVIDER_CLASSES.get(type);
        if (clsName == null || cls == null) {
            diagnostic.setError(null, "provider_selection_error");
            return AdIdProvider.EMPTY;
        }

        try {
            Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            diagnostic.setError(e, "sdk_missing");
            LogUtil.logError(TAG + " dependencies not exist : " + e.getMessage());
            return AdIdProvider.EMPTY;
        }

        try {
            return cls.newInstance();
        } catch (Exception e) {
            diagnostic.setError(e, "provider_init_error");
            LogUtil.logError(TAG + "newInstance error : " + e.getMessage());
            return AdIdProvider.EMPTY;
        }
    }

}
