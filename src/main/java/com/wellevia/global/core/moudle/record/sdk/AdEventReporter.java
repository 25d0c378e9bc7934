/*
 * Declares the reporting surface the SDK uses to send login, registration, purchase, deep-link and
 * custom events to the ad and analytics platforms, along with platform setup and a collection
 * switch. AdEventReporterImpl implements every method by building a key-value map and handing it
 * to AdvertiseManager.
 */
package com.wellevia.global.core.moudle.record.sdk;

import android.app.Activity;

import java.util.Map;

/**
 * 广告事件上报接口
 */
public interface AdEventReporter {

  void initAdPlatforms(Activity activity);

  void trackRegistration(String uid, String registrationMethod);

  void trackPurchase(String uid, String roleId, String serverId, String contentId, String currency);

  void trackFbPurchase(String uid, String roleId, String serverId, String productId, String gameOrderId,
    String gateOrderId, String amount, String currencyType);

  void trackEvent(String eventName, Map<String, Object> params);

  void trackFirstPay(String uid, String roleId, String serverId);

  /**
   * Unlike the other purchase methods, productId comes before serverId here, so positional callers
   * must keep that order.
   */
  void trackAdPurchase(String uid, String roleId, String productId, String serverId, String gameOrderId,
    String gateOrderId, String amount, String currencyType);

  void setServerId(String serverId);

  /**
   * In AdEventReporterImpl this also re-runs platform setup when collection was previously
   * switched off.
   */
  void setAnalyticsEnabled(Activity activity, boolean enable);

  void trackLoginBegin();

  void trackLogin(String uid, String loginMethod);

  void trackNewLogin(String uid, String loginMethod);

  void trackCustomEvent(String eventName, Map<String, Object> params);

  void trackUserLanguage();

  /**
   * Tells analytics whether the logged-in user is an adult (a user property, like the language).
   */
  void setAdult(Activity activity, boolean isAdult);

  void trackOpen();

  void trackDeeplinkAppGame(String link, String params);

  void trackDeeplinkParams(String pathName, String params);

  /**
   * Takes string-valued params, unlike the Object-valued map of trackEvent.
   */
  void trackEventWithUser(String eventName, Map<String, String> params);

  void trackRevenue(String uid, String roleId, String serverId, String productId, String orderId,
                    String orderNo, String amount, String currencyType);

    void trackPurchaseConfirmed(String uid, String roleId, String serverId, String productId, String orderId,
                                             String orderNo, String amount, String currencyType);
}
