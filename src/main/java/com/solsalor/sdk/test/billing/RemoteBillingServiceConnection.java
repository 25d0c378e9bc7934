/*
 * Keeps one process-wide connection to the remote test billing service and turns the service
 * binder into a FlexionSdkTestBillingApi proxy through its AIDL stub; the binding itself is done
 * by the base class. getInstance ties the single instance to the application context, and a
 * different application context closes the old connection and replaces it.
 */
package com.solsalor.sdk.test.billing;

import android.content.Context;
import android.os.IBinder;

import com.solsalor.sdk.test.service.billing.FlexionSdkTestBillingApi;

class RemoteBillingServiceConnection extends AbsRemoteServiceConnection<FlexionSdkTestBillingApi> {

    /**
     * volatile together with the synchronized getInstance makes every thread see the instance most
     * recently set.
     */
    private static volatile RemoteBillingServiceConnection INSTANCE;

    @Override
    FlexionSdkTestBillingApi getStub(IBinder service) {
        return FlexionSdkTestBillingApi.Stub.asInterface(service);
    }

    private RemoteBillingServiceConnection(Context context) {
       super(context);
    }

    public static synchronized RemoteBillingServiceConnection getInstance(final Context context) {
        // The application context is stored instead of the caller's, so a short-lived Activity is
        // not kept alive; the later check compares references.
        Context appContext = context.getApplicationContext();
        if (INSTANCE == null) {
            INSTANCE = new RemoteBillingServiceConnection(appContext);
        } else if (INSTANCE.getContext() != appContext) { // ctx possibly re-created, reset
            // The old connection is closed before it is replaced, so two instances never stay open
            // side by side.
            INSTANCE.closeConnection();
            INSTANCE = new RemoteBillingServiceConnection(appContext);
        }
        return INSTANCE;
    }
}
