package com.wellevia.global.ad;

/**
 * @Description 广告相关常量
 */
public class AdConstants {

    /**
     * Facebook事件前缀
     */
    public static final String PREFIX_FACEBOOK = "fb_";

    /**
     * Google事件前缀
     */
    public static final String PREFIX_FIREBASE = "ge_";

    /**
     * AppFlyer事件前缀
     */
    public static final String PREFIX_APPSFLYER = "af_";

    /**
     * TikTok事件前缀
     */
    public static final String PREFIX_TIKTOK = "tt_";

    /**
     * open事件
     */
    public static final String EVENT_OPEN = "open";

    /**
     * AppsFlyer-SDK-Class-Name
     */
    public static final String CLASS_APPSFLYER = "com.appsflyer.AppsFlyerLib";

    /**
     * Firebase-SDK-Class-Name
     */
    public static final String CLASS_FIREBASE = "com.google.firebase.analytics.FirebaseAnalytics";

    /**
     * Facebook-SDK-Class-Name
     */
    public static final String CLASS_FACEBOOK = "com.facebook.appevents.AppEventsLogger";

    /**
     * Adjust-SDK-Class-Name
     */
    public static final String CLASS_ADJUST = "com.adjust.sdk.Adjust";

    /**
     * TikTok-SDK-Class-Name
     */
    public static final String CLASS_TIKTOK = "com.tiktok.TikTokBusinessSdk";

}
