/*
 * The host's Application for the example run: the game's ExampleApplication with the host's part
 * in front of it. It starts the SDK server stand-in (SdkServer) on the example's sdk_domain and
 * creates the content providers the manifest declares, as the system does before an
 * Application's onCreate (Robolectric doesn't), before the game's onCreate reaches the SDK.
 */
package com.wellevia.example;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.wellevia.stub.server.SdkServer;

import org.robolectric.Robolectric;

public class ExampleHostApplication extends ExampleApplication {

    @Override
    public void onCreate() {
        SdkServer.getInstance().start(this);
        createProviders();
        super.onCreate();
    }

    @SuppressWarnings("unchecked")
    private void createProviders() {
        ProviderInfo[] providers;
        try {
            providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            try {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
            } catch (ClassNotFoundException e) {
                System.out.println("[host] no provider class " + provider.name);
            }
        }
    }
}
