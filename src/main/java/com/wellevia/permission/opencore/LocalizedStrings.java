/*
 * Texts of the permission dialogs: the string resource of the given name in the activity's
 * language (the wellevia_permission_* strings), or the name itself when the app has none.
 */
package com.wellevia.permission.opencore;

import android.app.Activity;

public class LocalizedStrings {

    public static String getString(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
        return id == 0 ? name : activity.getString(id);
    }
}
