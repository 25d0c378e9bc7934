/*
 * Stand-in for the remote test billing service of the renamed Flexion SDK's test app (outside code,
 * not served): its binder is the FlexionSdkTestBillingApi. It prints the option a tester picked for
 * an item and answers unpaid: the purchase ends CANCELED whatever the option.
 */
package com.solsalor.sdk.test.service.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FlexionSdkTestBillingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new FlexionSdkTestBillingApi.Stub() {
            @Override
            public String purchase(String itemId, String option) {
                System.out.println("[flexion-test] purchase " + itemId + ": " + option + " -> CANCELED (unpaid)");
                return "CANCELED";
            }
        };
    }
}
