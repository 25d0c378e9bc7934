/*
 * Binds to the remote test billing service (the action is the name of its AIDL interface; the
 * service that answers it is bound by its component, as Android binds only explicit intents) as soon
 * as it is made, and keeps the interface that getStub makes of the service's binder while the
 * service is connected. closeConnection unbinds.
 */
package com.solsalor.sdk.test.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.solsalor.sdk.test.service.billing.FlexionSdkTestBillingApi;

import java.util.List;

abstract class AbsRemoteServiceConnection<T> implements ServiceConnection {
    static final String SERVICE_ACTION = FlexionSdkTestBillingApi.class.getName();

    private final Context context;
    private volatile T service;
    private boolean bound;

    AbsRemoteServiceConnection(Context context) {
        this.context = context;
        Intent intent = new Intent(SERVICE_ACTION);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (!services.isEmpty()) {
            intent.setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    abstract T getStub(IBinder service);

    Context getContext() {
        return context;
    }

    /**
     * The service's interface, null while it is not connected.
     */
    T getService() {
        return service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = getStub(binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    void closeConnection() {
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
        service = null;
    }
}
