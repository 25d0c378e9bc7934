/*
 * The example game's Application: what a game writes to hand its Application to the SDK. It
 * prints what it does and calls OneGlobalSDK.onApplicationOnCreate, which picks the region's
 * delegate and starts the SDK's application part.
 */
package com.wellevia.example;

import android.app.Application;

import com.wellevia.one.global.OneGlobalSDK;

public class ExampleApplication extends Application {

    static final String TAG = "[example] ";

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println(TAG + "Application created: " + getPackageName());
        OneGlobalSDK.getDefault().onApplicationOnCreate(this);
    }
}
