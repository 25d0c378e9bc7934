/*
 * Keeps a process-wide set of live activities so they can all be finished together. Callers add
 * and remove activities around their lifecycle, and finishAll closes whatever is still tracked.
 */
package com.wellevia.global.base.utils;

import android.app.Activity;

import java.util.HashSet;

public final class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    /**
     * A HashSet, so adding the same activity twice tracks it once, and finishAll visits activities
     * in no fixed order.
     */
    private HashSet<Activity> activities;

    private ActivityStack() {
        activities = new HashSet<>();
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    /**
     * Calls finish on each tracked activity, then empties the set. The activities are not finished
     * in the order they were added.
     */
    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

}
