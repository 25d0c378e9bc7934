/*
 * Stand-in for AppsFlyer's deep-link listener, under the package the SDK imports. AppsFlyerLib's
 * stand-in keeps the subscribed listener; only the example hands it a result.
 */
package com.appsflyer.share.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
