/*
 * Build-time choices the SDK reads from the app's package: the channel (manifest meta-data
 * GLB_WP_CHANNEL_ID), the pay type (integer resource gateway_pay_type, the same value the gateway
 * reads: 0 Google Play, 1 OneStore, 3 Huawei, 4 Flexion, 5 official web pay, 6 Honor, 7 Xsolla,
 * 8 Samsung, 9 RuStore, 10 TapTap) and whether the SDK serves the itw domain (the configured
 * sdk_domain's host starts with "itw"), which picks the zh-TW fallback language and the iw logo.
 * PayInfo names the icon and text resources of a pay type.
 */
package com.wellevia.global.core.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.utils.DomainUtils;

public class Constant {
    private static final String TAG = "Constant ";
    private static final String CHANNEL_ID_KEY = "GLB_WP_CHANNEL_ID";
    private static final String PAY_TYPE_KEY = "gateway_pay_type";

    /**
     * The channel (media) id from the manifest meta-data; 0 when it is missing or not an integer.
     */
    public static int resolveChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(CHANNEL_ID_KEY, 0);
        } catch (Exception e) {
            LogUtil.logError(TAG + "no " + CHANNEL_ID_KEY + ": " + e.getMessage());
            return 0;
        }
    }

    /**
     * The pay type the app is built for; 0 (Google Play) when the resource is missing.
     */
    public static int getGatewayPayType(Context context) {
        try {
            return ResourceHelper.getInteger(context, PAY_TYPE_KEY);
        } catch (RuntimeException e) {
            LogUtil.logError(TAG + "no integer " + PAY_TYPE_KEY);
            return 0;
        }
    }

    /** The pay type whose icon and text the pay selection shows. */
    public static int getLocalPayType(Context context) {
        return getGatewayPayType(context);
    }

    public static boolean isPayTypeThree(Context context) {
        return getGatewayPayType(context) == 3;
    }

    public static boolean isPayTypeFour(Context context) {
        return getGatewayPayType(context) == 4;
    }

    public static boolean isPayTypeFive(Context context) {
        return getGatewayPayType(context) == 5;
    }

    public static boolean isPayTypeSix(Context context) {
        return getGatewayPayType(context) == 6;
    }

    public static boolean isPayTypeSeven(Context context) {
        return getGatewayPayType(context) == 7;
    }

    public static boolean isPayTypeEight(Context context) {
        return getGatewayPayType(context) == 8;
    }

    public static boolean isPayTypeNine(Context context) {
        return getGatewayPayType(context) == 9;
    }

    public static boolean isPayTypeTen(Context context) {
        return getGatewayPayType(context) == 10;
    }

    /** Xsolla is pay type seven. */
    public static boolean isXsollaEnabled(Context context) {
        return isPayTypeSeven(context);
    }

    /**
     * True when the configured SDK domain is the itw one; false when it can't be read.
     */
    public static boolean isMapItwDomain() {
        try {
            String domain = DomainUtils.getSdkDomain();
            String host = domain == null ? null : Uri.parse(domain.contains("://") ? domain : "https://" + domain).getHost();
            return host != null && host.startsWith("itw");
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Icon (drawable global_common_pay_type_n) and text (string global_lib_pay_type_n) of a pay
     * type.
     */
    public static class PayInfo {
        private final String icon;
        private final String text;

        private PayInfo(String icon, String text) {
            this.icon = icon;
            this.text = text;
        }

        public static PayInfo getPayInfoValue(int payType) {
            return new PayInfo("global_common_pay_type_" + payType, "global_lib_pay_type_" + payType);
        }

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }
}
