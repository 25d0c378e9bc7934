/*
 * The example game's Application: what a game writes to hand its Application to the SDK. It
 * prints what it does; the SDK call sits at the marked place until the facade is in the build.
 */
package com.wellevia.example;

import android.app.Application;

public class ExampleApplication extends Application {

    static final String TAG = "[example] ";

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println(TAG + "Application created: " + getPackageName());
        // ---- facade: OneGlobalSDK.getDefault().onApplicationOnCreate(this) goes here (facade not in the build yet)
    }
}
