/*
 * Stand-in for the AIDL interface of the renamed Flexion SDK's remote test billing service (outside
 * code, not served): purchase hands the option a tester picked for an item to the service, which
 * answers the purchase state it ends in; the Stub's asInterface turns the service's binder into the
 * interface (the local object: the service runs in this process here, so there is no proxy).
 */
package com.solsalor.sdk.test.service.billing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface FlexionSdkTestBillingApi extends IInterface {

    String purchase(String itemId, String option) throws RemoteException;

    abstract class Stub extends Binder implements FlexionSdkTestBillingApi {
        private static final String DESCRIPTOR = FlexionSdkTestBillingApi.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static FlexionSdkTestBillingApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof FlexionSdkTestBillingApi ? (FlexionSdkTestBillingApi) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
