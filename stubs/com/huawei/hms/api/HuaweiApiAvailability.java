/*
 * Stand-in for Huawei Mobile Services' availability check (the HMS SDK is not served).
 * It answers from the device itself: HMS Core present means its package (com.huawei.hwid) is
 * installed, so the answer is ConnectionResult.SUCCESS then, SERVICE_MISSING otherwise.
 */
package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.PackageManager;

public class HuaweiApiAvailability {

    private static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(HMS_CORE_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
