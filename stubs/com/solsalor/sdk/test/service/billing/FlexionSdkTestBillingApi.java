/*
 * Stand-in for the AIDL interface of the renamed Flexion SDK's remote test billing service (outside
 * code, not served): the interface and its Stub with asInterface, which turns the service's binder
 * into the interface (the local object when the service runs in this process).
 */
package com.solsalor.sdk.test.service.billing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface FlexionSdkTestBillingApi extends IInterface {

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
            if (local instanceof FlexionSdkTestBillingApi) {
                return (FlexionSdkTestBillingApi) local;
            }
            return () -> binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
