/*
 * Resolves configuration values by key, looking first in the loaded per-app XML configuration held
 * by GlobalConfigManager and falling back to the app's resources through ResourceHelper when the
 * manager has no appId yet or lacks the key. String and string-array values can optionally be
 * passed through AES/ECB decryption with a fixed key. Integer values are parsed from the loaded
 * strings, and any parse failure falls back to the resource value instead of failing.
 */
package com.wellevia.global.base.update.config;

import android.content.Context;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;

/**
 * 配置数据获取类
 */
public class ConfigReader {

    private static final String LOG_TAG = "---ConfigConstant---";

    private static final String DECRYPT_KEY = "qYQMRW0VfJKLtbynjVDwFw==";

    /**
     * Shorthand for getString with decryption on, so the stored value is expected to be
     * ciphertext.
     */
    public static String getDecryptedString(Context context, String key) {
        return getString(context, key, true);
    }

    /**
     * Lookup order is loaded config first, then the resource of the same name. A value found in
     * the config is never overridden by the resource. The returned string is null when neither
     * source yields a value and no decryption is asked for.
     */
    public static String getString(Context context, String key, boolean needDecrypt) {
        String resString = null;

        if (GlobalConfigManager.getInstance().isInitialized()) {
            resString = GlobalConfigManager.getInstance().getString(key);
            if (resString == null) {
                LogUtil.logDebug(LOG_TAG + "getResString not found config key=" + key + " appid=" + GlobalConfigManager.getInstance().getAppId());
            }
        }

        // A null here covers both an uninitialized manager and a key absent from the loaded file.
        if (resString == null) {
            resString = ResourceHelper.getString(context, key);
        }

        // Decryption runs on whatever was found, including a resource fallback value, so both
        // sources must hold text encrypted with DECRYPT_KEY when needDecrypt is true.
        if (needDecrypt) {
            String encryptString = CryptoUtils.decryptAesEcb(resString, DECRYPT_KEY);
            LogUtil.logDebug(LOG_TAG + "get config name=" + key + " de_value=" + resString);
            return encryptString;
        } else {
            LogUtil.logDebug(LOG_TAG + "get config name=" + key + " value=" + resString);
            return resString;
        }
    }

    /**
     * Unlike getString, the config value is parsed here. For example, "30" returns 30, while "30s"
     * logs an error and drops through to the resource integer.
     */
    public static int getInteger(Context context, String key) {
        if (GlobalConfigManager.getInstance().isInitialized()) {
            String resInt = GlobalConfigManager.getInstance().getString(key);
            if (resInt != null) {
                try {
                    return Integer.parseInt(resInt);
                } catch (NumberFormatException e) {
                    LogUtil.logError(LOG_TAG + " getInteger=" + resInt + " convert int failed");
                }
            } else {
                LogUtil.logDebug(LOG_TAG + "getResInteger not found config key=" + key + " appid=" + GlobalConfigManager.getInstance().getAppId());
            }
        }
        // Reached when the manager is uninitialized, the key is missing, or parsing failed.
        return ResourceHelper.getInteger(context, key);
    }

    public static String[] getDecryptedStringArray(Context context, String key) {
        return getStringArray(context, key, true);
    }

    /**
     * Follows the same config-then-resource order as getString, but for arrays. With decryption
     * on, each element is decrypted on its own into a new array of the same length.
     */
    public static String[] getStringArray(Context context, String key, boolean needDecrypt) {
        String[] resStrArray = null;
        if (GlobalConfigManager.getInstance().isInitialized()) {
            resStrArray = GlobalConfigManager.getInstance().getStringArray(key);
            if (resStrArray == null) {
                LogUtil.logDebug(LOG_TAG + "getResStringArray not found config key=" + key + " appid=" + GlobalConfigManager.getInstance().getAppId());
            }
        }

        if (resStrArray == null) {
            resStrArray = ResourceHelper.getStringArray(context, key);
        }

        if (needDecrypt) {
            String[] encryptStringArray = null;
            // When neither source has the array, the result is null and not an empty array.
            if (resStrArray != null) {
                encryptStringArray = new String[resStrArray.length];
                for (int i = 0; i < resStrArray.length; i++) {
                    encryptStringArray[i] = CryptoUtils.decryptAesEcb(resStrArray[i], DECRYPT_KEY);
                    LogUtil.logDebug(LOG_TAG + "get config array name=" + key + " de_value=" + resStrArray[i]);
                }
            }
            return encryptStringArray;
        } else {
            return resStrArray;
        }
    }

    /**
     * The whole array comes from one source. If any single element fails to parse, for example
     * {"1","x"}, the loaded array is discarded entirely and the resource int array is returned.
     */
    public static int[] getIntegerArray(Context context, String key) {
        if (GlobalConfigManager.getInstance().isInitialized()) {
            String[] resIntArray = GlobalConfigManager.getInstance().getStringArray(key);
            if (resIntArray != null) {
                try {
                    return parseIntArray(resIntArray);
                } catch (NumberFormatException e) {
                    LogUtil.logError(LOG_TAG + " getInteger=" + resIntArray + " convert int failed");
                }
            } else {
                LogUtil.logDebug(LOG_TAG + "getResInteger not found config key=" + key + " appid=" + GlobalConfigManager.getInstance().getAppId());
            }
        }
        return ResourceHelper.getIntArray(context, key);
    }

    /**
     * Parses elements in order and lets NumberFormatException escape on the first bad or null
     * element, so callers get either a complete array or an exception.
     */
    public static int[] parseIntArray(String[] strArray) {
        int[] intArray = new int[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            String element = strArray[i];
            intArray[i] = Integer.parseInt(element);
        }
        return intArray;
    }
}
