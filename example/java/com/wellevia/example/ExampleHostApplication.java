/*
 * The host's Application for the example run: the game's ExampleApplication with the host's part
 * in front of it. It starts the SDK server stand-in (SdkServer) on the example's sdk_domain and
 * creates the content providers the manifest declares, as the system does before an
 * Application's onCreate (Robolectric doesn't), before the game's onCreate reaches the SDK; and it
 * tracks the resumed activity for the command loop.
 */
package com.wellevia.example;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import com.wellevia.stub.server.SdkServer;

import org.robolectric.Robolectric;

public class ExampleHostApplication extends ExampleApplication {

    private Activity topActivity;

    @Override
    public void onCreate() {
        SdkServer.getInstance().start(this);
        createProviders();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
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

    /** The activity resumed last (null when it was destroyed since). */
    Activity getTopActivity() {
        return topActivity;
    }
}
