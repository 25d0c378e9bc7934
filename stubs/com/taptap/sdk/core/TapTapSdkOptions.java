/* Stand-in for the TapTap SDK options (the TapTap SDK is not served): kept as given. */
package com.taptap.sdk.core;

import org.json.JSONObject;

public class TapTapSdkOptions {
    final String clientId;
    final String clientToken;
    final int region;
    final String channel;
    final String gameVersion;
    final boolean autoIapEventEnabled;
    final boolean overrideBuiltInParameters;
    final JSONObject properties;
    final String oaidCert;
    final boolean enableLog;

    public TapTapSdkOptions(String clientId, String clientToken, int region, String channel, String gameVersion,
                            boolean autoIapEventEnabled, boolean overrideBuiltInParameters, JSONObject properties,
                            String oaidCert, boolean enableLog) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
        this.channel = channel;
        this.gameVersion = gameVersion;
        this.autoIapEventEnabled = autoIapEventEnabled;
        this.overrideBuiltInParameters = overrideBuiltInParameters;
        this.properties = properties;
        this.oaidCert = oaidCert;
        this.enableLog = enableLog;
    }

    public String getClientId() {
        return clientId;
    }
}
