/*
 * Stand-in for the PS Portal SDK's client (not served). initialize starts it for the activity and
 * shutdown ends it; the stand-in keeps whether it runs and prints each step, as there is no
 * PS Portal system service here to talk to.
 */
package com.playstation.psportal;

import android.app.Activity;

public final class PsPortalSdkClient {
    private static boolean running;

    private PsPortalSdkClient() {
    }

    public static void initialize(Activity activity) {
        running = true;
        System.out.println("[psportal] client initialized for " + activity.getClass().getName());
    }

    public static void shutdown(Activity activity) {
        running = false;
        System.out.println("[psportal] client shut down for " + activity.getClass().getName());
    }

    public static boolean isRunning() {
        return running;
    }
}
