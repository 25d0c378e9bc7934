/*
 * Keeps two rotating lists of server domains and hands out the current or next entry of each,
 * alongside accessors for domains read from the encrypted config. The main list always begins with
 * the configured SDK domain and ends with the assist domain when one exists. Its middle comes from
 * setDomains or, on first use while empty, from the encrypted set cached in preferences. The index
 * fields persist across calls, so a caller that fails on one domain calls nextDomain to move on,
 * and the rotation wraps back to the first.
 */
package com.wellevia.global.core.utils;

import android.text.TextUtils;

import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.sdkinfosync.SDKInfoSyncAPI;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DomainUtils {
    public static final String TAG = "---DomainUtils---";
    /**
     * Insertion-ordered and duplicate-free, so a domain passed twice, or one equal to the SDK
     * domain, keeps its first position.
     */
    private static LinkedHashSet<String> domains = new LinkedHashSet<>();
    /**
     * Activity domains live only in memory; they are never persisted or seeded from config.
     */
    private static List<String> activityDomains = new ArrayList<>();
    /**
     * Position in domains; it can exceed the size after a shorter list is set, and each reader
     * clamps it back to 0.
     */
    private static int domainIndex;
    private static int activityDomainIndex;

    public static String getGatewayDomains() {
        return ConfigReader.getDecryptedString(AppContextHolder.getContext(), "gateway_domains");
    }

    public static String[] getLogxDomains() {
        return ConfigReader.getDecryptedStringArray(AppContextHolder.getContext(), "dfga_logx_domains");
    }

    public static String getClientDomains() {
        return ConfigReader.getDecryptedString(AppContextHolder.getContext(), "dfga_client_domains");
    }

    public static String getSdkDomain() {
        return ConfigReader.getDecryptedString(AppContextHolder.getContext(), "sdk_domain");
    }

    /**
     * Only this lookup catches failures; it returns null, so a missing assist domain is simply
     * skipped by the callers.
     */
    public static String getSdkAssistDomain() {
        try {
            return ConfigReader.getDecryptedString(AppContextHolder.getContext(), "sdk_assist_domain");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getGmapiDomain() {
        String[] sdkParamArray = SDKInfoSyncAPI.ConfigFile.getSDKParamArray(AppContextHolder.getContext(), "globalSdk", "gmapiDomain");
        // Takes the first element of the configured array.
        return sdkParamArray[0];
    }

    /**
     * 域名列表为空时，从配置和本地缓存中加载
     */
    private static void loadDomainsIfEmpty() {
        // Called only from the synchronized getters, so the lazy fill runs while the caller holds
        // the class lock; once the set is filled, later calls return here at once.
        if (!domains.isEmpty()) {
            return;
        }

        domains.add(getSdkDomain());

        // The cached set is stored encrypted and is decrypted through DeviceUtil with its stored
        // key.
        Set<String> decryptDomains = SpUtil.getStringSetOrEmpty(AppContextHolder.getContext(), "preference_param_domain_list");
        domains.addAll(decryptDomains(decryptDomains));

        String sdkAssistDomain = getSdkAssistDomain();
        if (!TextUtils.isEmpty(sdkAssistDomain)) {
            // The cached set already holds the assist domain at an arbitrary position; move it last.
            domains.remove(sdkAssistDomain);
            domains.add(sdkAssistDomain);
        }
    }

    /**
     * Empty entries are skipped, and the result follows the source set's iteration order.
     */
    private static Set<String> decryptDomains(Set<String> domains) {
        if (domains == null || domains.isEmpty()) {
            return new LinkedHashSet<>(1);
        }

        Set<String> decryptDomainList = new LinkedHashSet<>(domains.size());
        for (String encryptDomain : domains) {
            if (TextUtils.isEmpty(encryptDomain)) {
                continue;
            }

            decryptDomainList.add(DeviceUtil.decrypt(encryptDomain));
        }

        return decryptDomainList;
    }

    /**
     * Counterpart of decryptDomains, so the set written to preferences holds encrypted values.
     */
    private static Set<String> encryptDomains(Set<String> domains) {
        if (domains == null || domains.isEmpty()) {
            return new LinkedHashSet<>(1);
        }

        Set<String> encryptDomainList = new LinkedHashSet<>(domains.size());
        for (String decryptDomain : domains) {
            if (TextUtils.isEmpty(decryptDomain)) {
                continue;
            }

            encryptDomainList.add(DeviceUtil.encrypt(decryptDomain));
        }

        return encryptDomainList;
    }

    /**
     * Rebuilds the list as the SDK domain, then the non-empty entries of tempDomains in order,
     * then the assist domain, and persists the whole set encrypted, the two config domains
     * included. domainIndex is left unchanged, so the next getCurrentDomain reads the new list at
     * the old position, clamped to 0 if it is now past the end.
     */
    public static synchronized void setDomains(List<String> tempDomains) {
        domains.clear();

        domains.add(getSdkDomain());

        if (tempDomains != null && !tempDomains.isEmpty()) {
            for (String domain : tempDomains) {
                if (TextUtils.isEmpty(domain)) {
                    continue;
                }

                domains.add(domain);
            }
        }

        String sdkAssistDomain = getSdkAssistDomain();
        if (!TextUtils.isEmpty(sdkAssistDomain)) {
            domains.add(sdkAssistDomain);
        }

        Set<String> encryptDomains = encryptDomains(domains);
        SpUtil.setStringSet(AppContextHolder.getContext(), "preference_param_domain_list", encryptDomains);
        LogUtil.logDebug(TAG + "sDomains : " + domains);
    }

    /**
     * Null or empty input clears the list, after which both activity getters return the empty
     * string.
     */
    public static synchronized void setActivityDomains(List<String> tempDomains) {
        activityDomains.clear();

        if (tempDomains != null) {
            for (String domain : tempDomains) {
                if (TextUtils.isEmpty(domain)) {
                    continue;
                }

                activityDomains.add(domain);
            }
        }

        LogUtil.logDebug(TAG + "updateActivityDomains : " + activityDomains);
    }

    public static synchronized String getCurrentDomain() {
        loadDomainsIfEmpty();

        // Clamp: an index past the end, e.g. 3 on a 3-entry list, restarts at 0.
        domainIndex = domainIndex >= domains.size() ? 0 : domainIndex;
        int tempIndex = 0;
        String currentDomain = "";
        // A LinkedHashSet has no indexed access, so the entry is found by counting through
        // iteration order.
        for (String domain : domains) {
            if (tempIndex++ == domainIndex) {
                currentDomain = domain;
                break;
            }
        }

        LogUtil.logDebug(TAG + " currentDomain : " + currentDomain + " sIndex : " + domainIndex);
        return currentDomain;
    }

    public static synchronized String getActivityCurrentDomain() {
        // An empty list yields the empty string without touching the index.
        if (activityDomains.isEmpty()) {
            return "";
        }

        activityDomainIndex = activityDomainIndex >= activityDomains.size() ? 0 : activityDomainIndex;
        String currentDomain = activityDomains.get(activityDomainIndex);
        LogUtil.logDebug(TAG + "getActivityCurrentDomain : " + currentDomain);
        return currentDomain;
    }

    public static synchronized String nextDomain() {
        loadDomainsIfEmpty();

        // Pre-increments and wraps: with 3 domains, index 2 becomes 3 and then 0, so the rotation
        // returns to the SDK domain.
        domainIndex = ++domainIndex >= domains.size() ? 0 : domainIndex;

        int tempIndex = 0;
        String nextDomain = "";
        for (String domain : domains) {
            if (tempIndex++ == domainIndex) {
                nextDomain = domain;
                break;
            }
        }

        LogUtil.logDebug(TAG + " nextDomain : " + nextDomain + " sIndex : " + domainIndex);
        return nextDomain;
    }

    public static synchronized String nextActivityDomain() {
        if (activityDomains.isEmpty()) {
            return "";
        }

        // Same wrap as nextDomain, but the list allows direct indexed access.
        activityDomainIndex = ++activityDomainIndex >= activityDomains.size() ? 0 : activityDomainIndex;
        String currentDomain = activityDomains.get(activityDomainIndex);
        LogUtil.logDebug(TAG + "activityNextDomain : " + currentDomain);
        return currentDomain;
    }

    public static boolean hasActivityDomains() {
        return !activityDomains.isEmpty();
    }
}
