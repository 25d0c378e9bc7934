/*
 * Loads a font from the app assets once and uses an activity lifecycle callback to install a
 * LayoutInflater factory on the SDK's own screens. Text views those screens inflate then use that
 * font. load must run with the Application before those activities are created. applyFont then
 * swaps the inflater's mFactory2 by reflection for a FontInflaterFactory, which builds each view
 * through AppCompat or the inflater and sets the typeface on it.
 */
package com.wellevia.global.core.moudle.font;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.cdk.ui.ActivateCodeActivity;
import com.wellevia.global.core.moudle.permission.PermissionSupportActivity;
import com.wellevia.global.core.moudle.permission.SinglePermissionSupportActivity;
import com.wellevia.global.core.moudle.permission.SpecialPermissionSupportActivity;
import com.wellevia.global.core.ui.ActivityLogin;
import com.wellevia.global.core.ui.ActivityMigrationCodeLogin;
import com.wellevia.global.core.ui.ActivityPhone;
import com.wellevia.global.core.ui.ActivityPrivacyPolicy;
import com.wellevia.global.core.ui.ActivityTransparent;
import com.wellevia.global.core.ui.ActivityUserCenter;
import com.wellevia.global.core.ui.WebViewProxyActivity;
import com.wellevia.global.login.base.WebViewLoginActivity;

import java.lang.reflect.Field;

/**
 * Applies the SDK's custom font to the SDK's own activities.
 */
public class FontLoader {

    /**
     * Shared by every installed factory; when the asset fails to load, no callbacks are
     * registered, so no factory ever uses it.
     */
    private static Typeface typeface;

    public static void load(Application application) {
        try {
            typeface = Typeface.createFromAsset(application.getAssets(), "fonts/sdk_custom_font.TTF");
            LogUtil.logDebug("loadFont success");
        } catch (Exception e) {
            // Returning here skips callback registration, so a missing or unreadable font leaves
            // every activity untouched.
            return;
        }

        // onActivityCreated is dispatched from the activity's super.onCreate, before a typical
        // setContentView, so the factory is in place before the layout inflates.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                applyFont(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void applyFont(Activity activity) {
        // Only these SDK activities and their subclasses get the font; other activities keep
        // default inflation.
        boolean isMatched = activity instanceof ActivityLogin
                || activity instanceof ActivityPrivacyPolicy
                || activity instanceof ActivityTransparent
                || activity instanceof ActivityUserCenter
                || activity instanceof ActivityPhone
                || activity instanceof ActivityMigrationCodeLogin
                || activity instanceof PermissionSupportActivity
                || activity instanceof SinglePermissionSupportActivity
                || activity instanceof SpecialPermissionSupportActivity
                || activity instanceof WebViewProxyActivity
                || activity instanceof WebViewLoginActivity
                || activity instanceof ActivateCodeActivity;

        if (isMatched) {
            try {
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                // Writing the field directly avoids setFactory2, which throws once a factory is
                // already set, as AppCompat activities do. The previous factory is replaced, not
                // wrapped.
                Field mFactory = LayoutInflater.class.getDeclaredField("mFactory2");
                mFactory.setAccessible(true);

                Object oldFactory = mFactory.get(layoutInflater);
                // Skips an inflater that was already patched, so a repeated callback does not
                // install a second factory.
                if (oldFactory instanceof FontInflaterFactory) {
                    return;
                }

                mFactory.set(layoutInflater, new FontInflaterFactory(layoutInflater, typeface, activity));
            } catch (Exception e) {
                // Reflection failures, such as a missing or inaccessible field, are printed and
                // the activity keeps its default inflation.
                e.printStackTrace();
            }
        }
    }

    /**
     * Factory2 that takes the place of the inflater's previous factory; returning null from either
     * callback lets LayoutInflater create the view itself.
     */
    public static class FontInflaterFactory implements LayoutInflater.Factory2 {

        private final LayoutInflater inflater;
        private final Typeface typeface;
        private final Activity activity;

        public FontInflaterFactory(LayoutInflater inflater, Typeface typeface, Activity activity) {
            this.inflater = inflater;
            this.typeface = typeface;
            this.activity = activity;
        }

        private View createView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            try {
                // A fresh AppCompat delegate is created for each view so standard tags map to
                // their AppCompat widgets; any failure is swallowed and falls through.
                view = AppCompatDelegate.create(activity, null).createView(parent, name, context, attrs);
            } catch (Throwable ignore) {
            }

            try {
                // Only fully qualified names such as custom views are tried here, and a null
                // prefix works because the name is complete. Short names still null are created by
                // LayoutInflater itself and get no typeface.
                if (view == null && name.contains(".")) {
                    view = inflater.createView(name, null, attrs);
                }
            } catch (Throwable ignore) {
            }

            if (view instanceof TextView) {
                final TextView textView = (TextView) view;
                textView.setTypeface(typeface);
            }

            applyTypeface(view);
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return createView(null, name, context, attrs);
        }

        @Override
        public View onCreateView(View parent, String name, Context context,
                                 AttributeSet attrs) {
            return createView(parent, name, context, attrs);
        }

        /**
         * Sets the font on a TextView or walks a ViewGroup's current children; a group just
         * created here normally has no children yet, since each child passes through the factory
         * on its own.
         */
        private void applyTypeface(View view) {
            if (view == null) {
                return;
            }

            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTypeface(typeface);
                return;
            }

            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    applyTypeface(viewGroup.getChildAt(i));
                }
            }
        }
    }
}
