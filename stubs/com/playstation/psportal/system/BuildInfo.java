/*
 * Stand-in for the PS Portal SDK's build information (not served): model is the device's model,
 * PSPORTAL when the device reports the PS Portal's model name (android.os.Build.MODEL equal to
 * PORTAL_MODEL), else OTHER. It is read once, when the class loads.
 */
package com.playstation.psportal.system;

import android.os.Build;

public final class BuildInfo {
    /** The model name a PS Portal reports. */
    public static final String PORTAL_MODEL = "PlayStation Portal";

    private static final Model model = PORTAL_MODEL.equals(Build.MODEL) ? Model.PSPORTAL : Model.OTHER;

    private BuildInfo() {
    }

    public static Model getModel() {
        return model;
    }
}
