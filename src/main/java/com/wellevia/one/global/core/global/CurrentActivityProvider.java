/*
 * Supplies the activity the SDK should attach UI to, keeping it in a weak reference so a finished
 * activity can still be collected. getActivity prefers the cached or explicitly set activity. When
 * that reference is empty or cleared, it asks the game engine by reflection: first the two Unreal
 * GameActivity class names, then the Unity player. Whatever it finds is cached for later calls.
 * The application context is stored separately and only replaced by non-null input.
 */
package com.wellevia.one.global.core.global;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

class CurrentActivityProvider {
    private CurrentActivityProvider() {}

    private Context appContext;
    /**
     * Weak, so holding it never keeps an activity alive. Once it is cleared, the next getActivity
     * does a fresh engine lookup.
     */
    private WeakReference<Activity> activityRef;

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
    }

    /**
     * Passing null stores an empty reference, which makes the next getActivity fall back to the
     * engine lookup.
     */
    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    private static class SingletonHolder {
        private static CurrentActivityProvider instance = new CurrentActivityProvider();
    }

    public static CurrentActivityProvider getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Each attempt calls the class's static Get method. A missing class, missing method or failed
     * cast moves on to the next name. A class that loads but whose Get returns null ends the
     * search with null, without trying the newer package.
     */
    private static Activity findGameActivity() {
        try {
            Class<?> javaClass = Class.forName("com.epicgames.ue4.GameActivity");
            Method javaClassMethod = javaClass.getMethod("Get");
            Activity activity = (Activity) javaClassMethod.invoke(null);
            return activity;
        } catch (Exception e) {
            // fall back to the newer Unreal package name
        }
        try {
            Class<?> javaClass = Class.forName("com.epicgames.unreal.GameActivity");
            Method javaClassMethod = javaClass.getMethod("Get");
            Activity activity = (Activity) javaClassMethod.invoke(null);
            return activity;
        } catch (Exception e) {
            // not an Unreal game
        }
        return null;
    }

    /**
     * Reads the public static currentActivity field. Any failure is printed and yields null, which
     * getActivity passes back to its caller.
     */
    private static Activity findUnityActivity() {
        try {
            Class<?> unityClass = Class.forName("com.unity3d.player.UnityPlayer");
            Field currentActivityField = unityClass.getField("currentActivity");
            Activity activity = (Activity) currentActivityField.get(null);
            return activity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Activity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        Activity activity = findGameActivity();
        if (activity == null) {
            activity = findUnityActivity();
        }
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
        return activity;
    }

}
