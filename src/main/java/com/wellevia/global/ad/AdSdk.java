package com.wellevia.global.ad;

import android.app.Application;
import android.content.Context;

import com.appsflyer.share.AppsFlyerConversionListener;

import java.util.Map;

/**
 * @Description 广告库基本功能支持
 */
interface AdSdk {

    /**
     * 初始化Firebase
     *
     * @param context 上下文对象
     */
    void initFirebase(Context context);

    /**
     * 初始化AppsFlyer
     */
    void initAppsFlyer(Application application, String appsFlyerApiKey, AppsFlyerConversionListener conversionListener
            , Runnable deepLinkSubscriber, Runnable installBeginReporter);

    /**
     * 初始化Adjust
     *
     * @param context
     */
    void initAdjust(Context context);

    /**
     * 初始化Facebook
     *
     * @param context
     */
    void initFacebook(Context context);

    /**
     * 获取AppsFlyer UID
     *
     * @param context 上下文对象
     * @return AppsFlyer UID 值
     */
    String getAppsFlyerId(Context context);

    /**
     * 查询Adjust状态
     *
     * @return Adjust未就绪时返回false
     */
    boolean isAdjustReady();

    /**
     * 上传数据到后台
     *
     * @param content 上传数据
     * @param name    数据名称
     */
    public void trackEvent(String name, Map<String, Object> content);

    /**
     * 初始化TikTok
     *
     * @param context 上下文对象
     */
    void initTikTok(Context context);

    /**
     * app 进入后台时调用 Adjust sdk
     */
    void onPause();

    /**
     * APP 激活时调用 Adjust sdk
     */
    void onResume();

    /**
     * 设置Firebase数据收集开关
     *
     * @param enabled 是否支持收集数据
     * @param context 上下文对象
     */
    void setFirebaseEnabled(Context context, boolean enabled);

    /**
     * 追踪Adjust事件
     *
     * @param eventName            Adjust事件名称
     * @param adjustCustomizedData 通过Adjust事件需要提交的数据
     */
    void trackAdjustEvent(String eventName, Map<String, Object> adjustCustomizedData);

    /**
     * 设置TikTok数据收集开关
     *
     * @param context
     * @param enabled 是否支持收集数据
     */
    void setTikTokEnabled(Context context, boolean enabled);

    /**
     * 追踪TikTok事件
     *
     * @param eventName             TikTok事件名称
     * @param tikTokCustomizedParam 通过TikTok事件需要提交的数据
     */
    void trackTikTokEvent(String eventName, Map<String, Object> tikTokCustomizedParam);

    /**
     * 设置AppsFlyerCustomerId
     *
     * @param customId 自定义customId
     */
    void setAppsFlyerCustomerId(String customId);

    /**
     * 设置Firebase用户属性
     *
     * @param name  属性名
     * @param value 属性值
     */
    void setFirebaseUserProperty(String name, String value);

    /**
     * 设置AppsFlyer数据收集开关
     *
     * @param enabled 是否支持收集数据
     * @param context 上下文对象
     */
    void setAppsFlyerEnabled(Context context, boolean enabled);

    /**
     * @param eventName 追踪AppsFlyer事件
     * @param content   通过AppsFlyer事件需要提交的数据
     */
    void trackAppsFlyerEvent(String eventName, Map<String, Object> content);

    /**
     * 设置Facebook数据收集开关
     *
     * @param enabled 是否支持收集数据
     * @param context 上下文对象
     */
    void setFacebookEnabled(Context context, boolean enabled);

    /**
     * 设置Adjust数据收集开关
     *
     * @param context 上下文对象
     * @param enabled 是否支持收集数据
     */
    void setAdjustEnabled(Context context, boolean enabled);

    /**
     * 追踪Facebook事件
     *
     * @param eventName               Facebook自定义名称
     * @param facebookCustomizedParam 通过Facebook事件需要提交的数据
     */
    void trackFacebookEvent(String eventName, Map<String, Object> facebookCustomizedParam);

    /**
     * 初始化GDPR-AppsFlyer
     *
     * @param gdpr     gdpr
     * @param gdprFlag gdprFlag
     */
    void initAppsFlyerWithGdpr(Context context, String appsFlyerApiKey, boolean gdpr, boolean gdprFlag, AppsFlyerConversionListener conversionListener
            , Runnable deepLinkSubscriber, Runnable installBeginReporter);

    /**
     * 追踪Facebook支付事件
     *
     * @param purchaseAmount 支付金额
     * @param currency       支付币种
     * @param para           支付参数
     */
    void trackFacebookPurchase(String purchaseAmount, String currency, Map<String, Object> para);

    /**
     * 上传数据到后台
     *
     * @param content 上传数据
     * @param name    数据名称
     */
    void trackFirebaseEvent(String name, Map<String, Object> content);

    /**
     * 上传数据到后台
     *
     * @param content 上传数据
     */
    void trackFacebookRegistration(Map<String, Object> content);

    /**
     * 上传数据到后台
     *
     * @param content 上传数据
     */
    void trackFacebookCheckout(Map<String, Object> content);

    /**
     * 追踪Adjust支付事件
     *
     * @param purchaseAmount Adjust支付金额
     * @param currency       Adjust支付币种
     * @param para           Adjust支付参数
     */
    void trackAdjustPurchase(String purchaseAmount, String currency, Map<String, Object> para);

    /**
     * 追踪TikTok支付事件
     *
     * @param purchaseAmount TikTok支付金额
     * @param currency       TikTok支付币种
     * @param para           TikTok支付参数
     */
    void trackTikTokPurchase(String purchaseAmount, String currency, Map<String, Object> para);

    /**
     * 设置AppsFlyer附加数据
     *
     * @param data 附加数据
     */
    void setAdditionalData(Map<String, Object> data);

    /**
     * 追踪AppsFlyer支付事件
     *
     * @param purchaseAmount AppsFlyer支付金额
     * @param currency       AppsFlyer支付币种
     * @param content        AppsFlyer数据内容
     */
    void trackAppsFlyerPurchase(String purchaseAmount, String currency, Map<String, Object> content);

    /**
     * add global params
     *
     * @param params
     */
    void addCustomParams(Map<String, String> params);
}
