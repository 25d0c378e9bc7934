/*
 * Stand-in for the remote test billing service of the renamed Flexion SDK's test app (outside code,
 * not served): its binder is the FlexionSdkTestBillingApi. It prints the option a tester picked for
 * an item and answers each option with its own unpaid state: "Buy (pending)" PENDING, "Fail" FAILED,
 * "Cancel" (and the pending list's options) CANCELED, and "Buy" CANCELED too: nothing is paid here.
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
                String state = "Buy (pending)".equals(option) ? "PENDING" : "Fail".equals(option) ? "FAILED" : "CANCELED";
                System.out.println("[flexion-test] purchase " + itemId + ": " + option + " -> " + state + " (unpaid)");
                return state;
            }
        };
    }
}
