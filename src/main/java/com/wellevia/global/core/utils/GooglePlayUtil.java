/*
 * Treats Google Play services as usable unless the availability check reports them missing,
 * disabled or invalid, so any other result code, such as an update being required, still counts as
 * available.
 */
package com.wellevia.global.core.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GooglePlayUtil {

    /**
     * 判断Google服务是否可用
     *
     * @param context 上下文
     * @return Google服务是否可用
     */
    public static boolean isGooglePlayAvailable(Context context) {
        // 获取Google Play服务的可用状态
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (resultCode == ConnectionResult.SERVICE_MISSING || resultCode == ConnectionResult.SERVICE_DISABLED || resultCode == ConnectionResult.SERVICE_INVALID) {
            // Google Play服务不存在、被停用或无效
            return false;
        }
        return true;
    }

}
