/*
 * Base for the login screens that pins the UI to a language saved in shared preferences and
 * ignores the system font size. attachBaseContext wraps the incoming context with that locale
 * before the framework attaches it, defaulting to "en". getResources forces fontScale back to 1.0
 * whenever it is read.
 */
package com.wellevia.global.login.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.wellevia.global.base.ui.BaseActivity;
import com.wellevia.global.base.utils.LocaleUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;

public abstract class BaseLoginActivity extends BaseActivity {

    /**
     * Preference key read in attachBaseContext; when nothing is stored under it, "en" is used.
     */
    public static final String PREFERENCE_PARAM_CURRENT_LANGUAGE = "preference_param_current_language";
    private static final String TAG = "---BaseLoginActivity---";

    @Override
    protected void attachBaseContext(Context newBase) {
        String currentLanguage = SpUtil.getString(newBase, PREFERENCE_PARAM_CURRENT_LANGUAGE, "en");
        LogUtil.logDebug(TAG + " currentLanguage = " + currentLanguage);
        super.attachBaseContext(LocaleUtil.withLocale(newBase, LocaleUtil.parseLocale(currentLanguage)));
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            // Exact comparison against 1.0f: a system scale of 1.3 is rewritten to 1.0 and pushed
            // through updateConfiguration, while an unchanged scale skips the update.
            if (configuration != null && configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }
}
