/*
 * Checks at runtime whether optional third-party classes are on the classpath, and for the Adjust
 * SDK whether an app token is also configured. Any failure is logged as a warning and reported as
 * not supported.
 */
package com.wellevia.global.base.utils;

import android.text.TextUtils;

import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.update.config.GlobalConfigManager;

public class LibDependsUtil {

    private static final String TAG = "---LibDependsUtil---";

    /**
     * 判断类是否存在
     */
    public static boolean isClassAvailable(String className) {
        // Class.forName also loads and initializes the class when it is found.
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            LogUtil.logWarn(TAG + e.toString());
        }
        return false;
    }

    /**
     * 是否支持facebook分享
     */
    public static boolean isFacebookShareSupported() {
        return isClassAvailable("com.facebook.share.Share");
    }


    /**
     * 是否支持Adjust统计
     */
    public static boolean isAdjustSupported() {
        try {
            // 判断Adjust类是否存在
            if (!isClassAvailable("com.adjust.sdk.Adjust")) {
                LogUtil.logWarn(TAG + "-----isSupportAdjust--no Adjust");
                return false;
            }
            // 判断Adjust_token是否存在
            boolean hasAdjustAppToken = false;
            // The config manager is used only after it has been initialized; before that, the
            // check only looks for a string resource named adjust_app_token. A non-zero resource
            // id counts as present even if its value is empty.
            if(GlobalConfigManager.getInstance().isInitialized()){
                hasAdjustAppToken = !TextUtils.isEmpty(GlobalConfigManager.getInstance().getString("adjust_app_token"));
            }else {
                hasAdjustAppToken = ResourceHelper.getResourceId(AppContextHolder.getContext(),"adjust_app_token","string") != 0;
            }

            return hasAdjustAppToken;
        } catch (Exception e) {
            LogUtil.logWarn(TAG + "-----isSupportAdjust--" + e.toString());
        }
        return false;
    }
}
