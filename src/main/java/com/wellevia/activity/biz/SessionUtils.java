/*
 * The session id the pages receive (one per process run) and whether the game shows in portrait.
 */
package com.wellevia.activity.biz;

import android.content.Context;
import android.content.res.Configuration;

import com.wellevia.activity.manager.ActivityManager2;

import java.util.UUID;

public class SessionUtils {
    private static final String SESSION = UUID.randomUUID().toString();

    public static String getSession() {
        return SESSION;
    }

    /** "1" in portrait, "0" otherwise. */
    public static String getPortrait() {
        Context context = ActivityManager2.getInstance().getContext();
        boolean portrait = context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        return portrait ? "1" : "0";
    }
}
