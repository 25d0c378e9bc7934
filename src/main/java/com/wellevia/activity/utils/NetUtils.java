/*
 * URL and network checks of the page bridge. A security-domain page is an http(s) page on the SDK
 * server's host or one of its subdomains: only such pages get the bridge; isAllowedDomain checks a
 * page against a page's own domain list the same way.
 */
package com.wellevia.activity.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.wellevia.activity.manager.ActivityManager2;

import java.util.Collections;
import java.util.List;

public class NetUtils {

    /** An http or https URL with a host. */
    public static boolean isUrlValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                && !TextUtils.isEmpty(uri.getHost());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The page is on the SDK server's host (or a subdomain of it). */
    public static boolean isSecurityDomain(String url) {
        String host = ActivityManager2.getInstance().getSdkHost();
        return host != null && isAllowedDomain(url, Collections.singletonList(host));
    }

    /** The page is on one of the domains (or their subdomains); an empty list allows every page. */
    public static boolean isAllowedDomain(String url, List<String> domains) {
        if (domains == null || domains.isEmpty()) {
            return true;
        }
        if (!isUrlValid(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost().toLowerCase();
        for (String domain : domains) {
            String d = domain.toLowerCase();
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }
}
