/* Stand-in for the Honor IAP result parser: reads the stand-in order screen's outcome. */
package com.hihonor.iap.sdk.utils;

import android.content.Intent;

import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;

public final class IapUtil {
    private IapUtil() {
    }

    public static PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return IapClient.takeResultOf(data);
    }
}
