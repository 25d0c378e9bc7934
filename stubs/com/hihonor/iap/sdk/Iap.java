/* Stand-in for the Honor IAP entry point: hands out the one in-memory IapClient. */
package com.hihonor.iap.sdk;

import android.app.Activity;

public final class Iap {
    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return IapClient.INSTANCE;
    }
}
