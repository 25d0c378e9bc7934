/*
 * Stand-in for Huawei HMS's advertising-id client (not served). The id belongs to HMS Core on a
 * Huawei device, which this host is not: getAdvertisingIdInfo fails with an IOException, as the
 * real client does when HMS Core is missing, unless the example names an id in the system property
 * "stub.hms.oaid".
 */
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        String id = System.getProperty("stub.hms.oaid");
        if (context == null || id == null || id.isEmpty()) {
            throw new IOException("HMS Core is not available");
        }
        return new Info(id, false);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
