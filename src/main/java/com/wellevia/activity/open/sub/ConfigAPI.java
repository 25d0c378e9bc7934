/*
 * The pages' view of the game's settings: the game's language (from ActivitySDK.init), the system
 * type, and whether the Android 13 media permissions are named as such in the permission dialogs.
 */
package com.wellevia.activity.open.sub;

public class ConfigAPI {
    private static final ConfigAPI INSTANCE = new ConfigAPI();
    private volatile String language;

    public static ConfigAPI getInstance() {
        return INSTANCE;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public String getOSType() {
        return "android";
    }

    /** The system type as a number (Android = 2, iOS = 1). */
    public String getOSTypeNum() {
        return "2";
    }

    public boolean isOpenAndroid13PermissionName() {
        return true;
    }
}
