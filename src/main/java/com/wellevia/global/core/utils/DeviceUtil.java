/*
 * Reports app and device facts (label, version, OS, model, locale, time-zone offset) and resolves
 * device identifiers from a chain of stored sources. It also provides string encryption used for
 * cached data such as the domain list. encrypt and decrypt share one AES key kept in preferences,
 * which cryptWithUuid creates on first need. It prefers a legacy UUID stored under CORE_DEVICE
 * when that UUID is accepted as a key, and otherwise generates a random one.
 */
package com.wellevia.global.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.wellevia.framework.base.device.DeviceUtils;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.manager.SdkSessionManager;

import java.security.InvalidKeyException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceUtil {

    private static final String TAG = "---GlobalDeviceUtil---";

    /**
     * Preference file and key that hold the legacy UUID tried as an AES key.
     */
    private static final String PREF_NAME = "CORE_DEVICE";
    private static final String UUID_NEW_KEY = "CORE_DEVICE_UUID_NEW";

    /**
     * 获取应用名称
     *
     * @param context 上下文
     * @return 应用名称
     */
    public static String getAppName(Context context) {
        // The app's label string resource is read; any failure, such as a label given only as
        // literal text with labelRes 0, leaves the empty string.
        String name = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            name = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 获取应用versionCode
     *
     * @param context 上下文
     * @return 获取应用versionCode
     */
    public static long getVersionCode(Context context) {
        // 0 is returned when the package info can't be read.
        long versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.logError(TAG + e.getMessage());
        }

        return versionCode;
    }

    /**
     * 获取应用versionName
     *
     * @param context 上下文
     * @return 获取应用versionName
     */
    public static String getVersionName(Context context) {
        // null, not an empty string, is returned on failure.
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.logError(TAG + e.getMessage());
        } catch (Exception e) {
            LogUtil.logError(TAG + e.getMessage());
        }

        return versionName;
    }

    /**
     * 获取平台类型
     *
     * @return 平台类型
     */
    public static int getPlatformType() {
        // A fixed constant; no device data is read.
        return 2;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String getStoredAesKeyUuid() {
        return SpUtil.getString(AppContextHolder.getContext(), "preference_param_aes_key_uuid", null);
    }

    private static String getLegacyUuid(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(UUID_NEW_KEY, null);
    }

    /**
     * Lookup order is CORE_DEVICE_UUID in the CORE_DEVICE file, then the stored unique device id,
     * then the framework's generated device UUID; the first non-empty value wins.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = pref.getString("CORE_DEVICE_UUID", null);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        id = SpUtil.getStringOrEmpty(context, "preference_param_unique_device_id");
        if (TextUtils.isEmpty(id)) {
            // The generated id is stored, so later calls read the same one.
            id = DeviceUtils.getDeviceUUID(context);
            SpUtil.setString(context, "preference_param_unique_device_id", id);
        }
        return id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static String getTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        // getRawOffset excludes daylight saving, and integer division truncates toward zero, so
        // +5:30 (19,800,000 ms) gives "+5" and -3:30 gives "-3"; %+d always writes a sign, e.g.
        // "+0" for UTC.
        int offsetFromUtc = (tz.getRawOffset()) / (60 * 60 * 1000);
        return String.format(Locale.getDefault(), "%+d", offsetFromUtc);
    }

    public static String getDfgaDeviceId(Context context) {
        String deviceId;
        // Both ids are read as empty strings when absent and passed on to the framework, which
        // derives the id from them.
        String advertisingId = SpUtil.getStringOrEmpty(context, "preference_param_advertising_id");
        String appsFlyerId = SpUtil.getStringOrEmpty(context, "preference_param_appsflyer_id");
        deviceId = DeviceUtils.getDfgaUdid(context, advertisingId, appsFlyerId);
        return deviceId;
    }

    public static String getCurrentDeviceId(Context context) {
        // An id set on the session takes precedence over the stored device id.
        String currentDeviceId = SdkSessionManager.getInstance().getGameDeviceId();
        if (!TextUtils.isEmpty(currentDeviceId)) {
            return currentDeviceId;
        }
        return getDeviceId(context);
    }

    /**
     * 加密
     *
     * @param src 原文
     * @return 密文
     */
    public static String encrypt(String src) {
        return cryptWithUuid(src, true);
    }

    /**
     * 解密
     *
     * @param src 密文
     * @return 原文
     */
    public static String decrypt(String src) {
        return cryptWithUuid(src, false);
    }

    /**
     * 保存 sdk uuid
     */
    private static void saveSdkUuid(String sdkUUID) {
        SpUtil.setString(AppContextHolder.getContext(), "preference_param_aes_key_uuid", sdkUUID);
    }

    /**
     * Only the first call without a stored key runs the selection below; saving the key makes
     * later calls take the first branch, so encrypt and decrypt stay paired on one key.
     */
    private static String cryptWithUuid(String src, boolean isEncrypt) {
        String aesUuidKey = getStoredAesKeyUuid();
        if (!TextUtils.isEmpty(aesUuidKey)) {
            // 当前存储的key，直接使用
            return isEncrypt ? CryptoUtils.encryptAes(src, aesUuidKey) : CryptoUtils.decryptAes(src, aesUuidKey);
        }

        String legacyUuid = getLegacyUuid(AppContextHolder.getContext());

        boolean useRevertUuid = false;
        if (!TextUtils.isEmpty(legacyUuid)) {
            // 尝试使用旧的uuid作为key
            useRevertUuid = true;
            try {
                if (isEncrypt) {
                    // This trial call only tests whether the legacy UUID is accepted as a key; its
                    // output is discarded.
                    CryptoUtils.encryptAesKey(src, legacyUuid);
                } else {
                    CryptoUtils.decryptAesKey(src, legacyUuid);
                }
            } catch (InvalidKeyException e) {
                // An InvalidKeyException rejects the legacy UUID; the catch handles only that
                // exception type.
                LogUtil.logError(TAG + " aesByUUID msg : " + e.getMessage());
                useRevertUuid = false;
            }
        }

        // 旧的uuid不存在或无法使用，重新生成
        if (!useRevertUuid) {
            // A random UUID with its dashes removed gives 32 hex characters.
            legacyUuid = UUID.randomUUID().toString().replace("-", "");
        }

        aesUuidKey = legacyUuid;

        // 保存uuid
        saveSdkUuid(aesUuidKey);
        // The key was saved before this call, so it persists even if this encryption or decryption
        // then fails.
        return isEncrypt ? CryptoUtils.encryptAes(src, aesUuidKey) : CryptoUtils.decryptAes(src, aesUuidKey);
    }
}
