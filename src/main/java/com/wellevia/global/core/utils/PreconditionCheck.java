/*
 * Checks that a ShareObj carries the field its share type needs, behind a process-wide switch that
 * can turn validation off.
 */
package com.wellevia.global.core.utils;

import android.text.TextUtils;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.share.factory.ShareObj;

/**
 * 参数限制判定工具类
 */
public class PreconditionCheck {

    static public final String TAG = "PreconditionCheck";

    /**
     * Static and on by default; when it is off, checkShareObj accepts anything, even null.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean isEnable) {
        enabled = isEnable;
    }

    /**
     * 防止参数错误
     *
     * @param obj 分享对象
     * @return 是否OK
     */
    public static boolean checkShareObj(ShareObj obj) {
        if (!enabled) {
            return true;
        }

        if (obj == null) {
            return false;
        }
        boolean isOK = true;
        // Type 0 needs a non-empty web link and type 2 a non-null image URI; every other type
        // fails.
        switch (obj.getShareType()) {
            case 0:
                //链接分享
                isOK = !TextUtils.isEmpty(obj.getWebLink());
                break;
            case 2:
                //资源文件分享
                isOK = obj.getImgUri() != null;
                break;
            default:
                LogUtil.logError(TAG + "not correct shareType");
                isOK = false;
                break;
        }
        // Logged at error level whatever the outcome.
        LogUtil.logError(TAG + "is params correct : " + isOK);
        return isOK;
    }
}
