/*
 * Reads the advertising ID through the Play services advertising client, times the call and
 * records the outcome on the diagnostic. If the client throws, the elapsed cost and error are
 * recorded and the throwable is rethrown. Otherwise the value is classified as empty, zero or
 * valid and the tracking-limit flag is read. A zero or empty ID is then replaced by the ID cached
 * in shared preferences, or by a fresh random UUID when the cache is empty, and the chosen
 * fallback is noted.
 */
package com.wellevia.global.core.moudle.adid;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;

import java.util.UUID;

/**
 * Google 渠道的广告 ID 获取实现类。
 *
 */
public final class GoogleAdIdImpl implements AdIdProvider {

    private static final String TAG = "-GoogleAdIdImpl-";

    @Override
    public String fetchAdId(Context context, AdIdDiagnostic diagnostic) throws Exception {
        AdvertisingIdClient.Info adInfo;
        long startNs = System.nanoTime();
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception | Error e) {
            diagnostic.recordCost(System.nanoTime() - startNs);
            diagnostic.setError(e, null);
            throw e;
        }
        diagnostic.recordCost(System.nanoTime() - startNs);

        if (adInfo == null) {
            diagnostic.recordInfo(false, "not_returned", -1, true);
            return "";
        }

        String id = adInfo.getId();
        String valueType;
        if (id == null || id.isEmpty()) {
            valueType = "empty";
        } else if (AdIdManager.ZERO_AD_ID.equals(id)) {
            valueType = "zero";
        } else {
            valueType = "valid";
        }
        int limit = -1;
        boolean readComplete = false;
        try {
            // If this read fails, limit stays -1. For a valid ID, AdIdDiagnostic.classify then
            // yields diagnostic_incomplete rather than none.
            limit = adInfo.isLimitAdTrackingEnabled() ? 1 : 0;
            readComplete = true;
        } catch (LinkageError e) {
            // 旧版本 SDK 读取失败时按未读取处理
        }
        diagnostic.recordInfo(true, valueType, limit, readComplete);

        if (id == null) {
            id = "";
        }

        LogUtil.logDebug(TAG + "getAdIdSync : " + id);
        if (!AdIdManager.ZERO_AD_ID.equals(id) && !TextUtils.isEmpty(id)) {
            return id;
        }

        String spId = SpUtil.getStringOrEmpty(context, "preference_param_advertising_id");
        LogUtil.logDebug(TAG + "invalid ID, get from sp : " + spId);
        if (!TextUtils.isEmpty(spId)) {
            diagnostic.setFallbackSource("cache");
            return spId;
        }
        diagnostic.setFallbackSource("generated_uuid");
        return UUID.randomUUID().toString();
    }

}
