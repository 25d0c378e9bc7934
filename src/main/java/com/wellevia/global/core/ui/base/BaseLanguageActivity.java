/*
 * Keeps an activity's locale and resources in step with the SDK's chosen language. The base
 * context is localised before attachment. Every resource lookup goes through one lazily created
 * hot-update wrapper with font scaling pinned to 1.0. When a configuration change brings a
 * language that differs from the saved preference, a freshly localised context is built and handed
 * to the subclass so it can redraw.
 */
package com.wellevia.global.core.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.wellevia.global.base.ui.BaseActivity;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.update.ResourceUpdateManager;
import com.wellevia.global.core.utils.LanguageUtil;

import java.util.Locale;

/**
 * Base activity that wraps resources with hot-updated resources.
 * Subclasses must implement {@link #refreshViewForLanguageChanged(Context)}.
 */
public abstract class BaseLanguageActivity extends BaseActivity {
    private static final String TAG = "---BaseLanguageActivity---";

    Resources wrapResources;

    /**
     * True when the incoming configuration's language differs from the language stored under
     * preference_param_current_language.
     */
    private boolean isLanguageNeedChanged(Configuration configuration) {
        String currentLanguage =
                SpUtil.getStringOrEmpty(mContext, "preference_param_current_language");
        return !LanguageUtil.isLanguage(configuration, currentLanguage);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Locale currentLocale = LanguageUtil.resolveLocale(newBase);
        LogUtil.logDebug(TAG + "currentLocale : " + currentLocale.getLanguage());
        LogUtil.logDebug(TAG + "currentLocale : " + currentLocale.getCountry());
        // The locale is applied before calling super.attachBaseContext because the context given
        // to the base class is the one the activity keeps for its lifetime.
        super.attachBaseContext(LanguageUtil.applyLocale(newBase, currentLocale));
    }

    @Override
    public Resources getResources() {
        Resources baseResources = super.getResources();
        if (baseResources == null) {
            return null;
        }

        // The wrapper is built once from the first non-null base resources and reused afterwards;
        // later calls only adjust its configuration.
        if (wrapResources == null) {
            wrapResources = ResourceUpdateManager.wrapResources(baseResources);
        }

        Resources result = wrapResources;
        Configuration configuration = result.getConfiguration();
        // Resets system font scaling, for example a user setting of 1.3 becomes 1.0, so text
        // renders at a fixed size. updateConfiguration runs only when the value actually differed,
        // which avoids redundant updates on every lookup.
        if (configuration != null && configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            result.updateConfiguration(configuration, result.getDisplayMetrics());
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isLanguageNeedChanged(newConfig)) {
            // The new context is built from the activity itself with the freshly resolved locale
            // and passed to the subclass, rather than relying on newConfig.
            Locale currentLocale = LanguageUtil.resolveLocale(this);
            Context context = LanguageUtil.applyLocale(this, currentLocale);
            refreshViewForLanguageChanged(context);
        }
    }

    protected abstract void refreshViewForLanguageChanged(Context context);
}
