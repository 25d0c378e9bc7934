/*
 * Stand-in for AppsFlyer's install-conversion listener, under the package the SDK imports.
 * The stand-in never calls it by itself: no attribution server answers here.
 */
package com.appsflyer.share;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String error);
}
