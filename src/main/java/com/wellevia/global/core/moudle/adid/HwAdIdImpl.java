/*
 * Reads the advertising ID through the HMS advertising client, without timing it or recording
 * anything on the diagnostic. An all-zero ID is replaced by the ID cached in shared preferences,
 * or by a random UUID when that cache is empty. Any other ID is returned as read, and exceptions
 * from the client propagate to the caller.
 */
package com.wellevia.global.core.moudle.adid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;

import java.util.UUID;

/**
 * hw 渠道的广告 ID 获取实现类。
 *
 */
public final class HwAdIdImpl implements AdIdProvider {

    private static final String TAG = "-HwAdIdImpl-";

    @Override
    public String fetchAdId(Context context, AdIdDiagnostic diagnostic) throws Exception {
        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

        LogUtil.logDebug(TAG + "getAdIdSync : " + adInfo.getId());
        if (adInfo.getId().equals(AdIdManager.ZERO_AD_ID)) {
            String spId = SpUtil.getStringOrEmpty(context, "preference_param_advertising_id");
            LogUtil.logDebug(TAG + "invalid ID, get from sp : " + spId);
            return TextUtils.isEmpty(spId) ? UUID.randomUUID().toString() : spId;
        } else {
            return adInfo.getId();
        }
    }

}
