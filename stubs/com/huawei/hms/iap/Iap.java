/*
 * Stand-in for the HMS IAP entry point (the HMS libraries are not served): hands out the one
 * in-memory IapClient.
 */
package com.huawei.hms.iap;

import android.app.Activity;

public final class Iap {

    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return IapClient.INSTANCE;
    }
}
