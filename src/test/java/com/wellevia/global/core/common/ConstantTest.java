/*
 * Exercises Constant against the Robolectric package manager: the channel id read from application
 * meta-data, one pay-type flag per configured gateway type, and pay-info resource names.
 */
package com.wellevia.global.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.wellevia.global.base.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Channel from the manifest, the pay type's choice of channel, and its icon and text names. */
@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    @Test
    public void channelComesFromMetaDataAndThePayTypePicksOneChannel() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Robolectric may leave metaData null, so a bundle is created before it is edited in
        // place.
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.remove("GLB_WP_CHANNEL_ID"); // the manifest's own channel id
        // With the key absent, the channel id resolves to 0.
        assertEquals(0, Constant.resolveChannelId(app));
        info.applicationInfo.metaData.putInt("GLB_WP_CHANNEL_ID", 37);
        assertEquals(37, Constant.resolveChannelId(app));

        // Whatever pay type the resources configure, exactly one flag for types 3 to 10 must match
        // it, or none if it lies outside that range; e.g. type 5 sets only index 2.
        int payType = Constant.getGatewayPayType(app);
        boolean[] picked = {Constant.isPayTypeThree(app), Constant.isPayTypeFour(app), Constant.isPayTypeFive(app),
                Constant.isPayTypeSix(app), Constant.isPayTypeSeven(app), Constant.isPayTypeEight(app),
                Constant.isPayTypeNine(app), Constant.isPayTypeTen(app)};
        for (int i = 0; i < picked.length; i++) {
            assertEquals(payType == i + 3, picked[i]);
        }
        // Xsolla is tied to pay type 7 alone.
        assertEquals(payType == 7, Constant.isXsollaEnabled(app));
        // The local pay type's entry carries an icon named with the gateway type's number, e.g.
        // global_common_pay_type_4 for type 4.
        assertEquals("global_common_pay_type_" + payType, Constant.PayInfo.getPayInfoValue(Constant.getLocalPayType(app)).getIcon());
        assertEquals("global_lib_pay_type_9", Constant.PayInfo.getPayInfoValue(9).getText());

        AppContextHolder.init(app);
        assertFalse(Constant.isMapItwDomain());
    }
}
