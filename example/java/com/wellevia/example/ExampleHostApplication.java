/*
 * The host's Application for the example run: the game's ExampleApplication with the host's part
 * in front of it. It starts the SDK server stand-in (SdkServer) on the example's sdk_domain before
 * the game's onCreate reaches the SDK, and tracks the resumed activity for the command loop.
 */
package com.wellevia.example;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.wellevia.stub.server.SdkServer;

public class ExampleHostApplication extends ExampleApplication {

    private Activity topActivity;

    @Override
    public void onCreate() {
        SdkServer.getInstance().start(this);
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

    /** The activity resumed last (null when it was destroyed since). */
    Activity getTopActivity() {
        return topActivity;
    }
}
