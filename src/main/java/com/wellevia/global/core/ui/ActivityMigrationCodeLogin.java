/*
 * Hosts a fragment passed in through extras, the same way the login host does. The is_transparent
 * flag in the argument bundle decides whether the root is dimmed before the fragment is switched
 * in. On destroy the session manager's login-result listener is cleared.
 */
package com.wellevia.global.core.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.ui.base.BaseLanguageActivity;
import com.wellevia.global.core.ui.base.NativeLoginResultListener;

public class ActivityMigrationCodeLogin extends BaseLanguageActivity {
    public static final String TRANSPARENT_KEY = "is_transparent";
    private boolean mIsTransparent;

    public static Intent getIntent(Context context, Class<? extends Fragment> clazz, Bundle bundle) {
        Intent intent = new Intent(context, ActivityMigrationCodeLogin.class);
        intent.putExtra("fragmentClazz", clazz);
        intent.putExtra("fragmentBundle", bundle);
        return intent;
    }

    @Override
    protected void refreshViewForLanguageChanged(Context newContext) {

    }

    @Override
    protected void onInitData(Intent intent) {
        mFragmentClazz = (Class<? extends Fragment>) intent.getSerializableExtra("fragmentClazz");
        mFragmentBundle = intent.getBundleExtra("fragmentBundle");
        if (mFragmentBundle != null) {
            // Defaults to false when the key or the bundle is missing.
            mIsTransparent = mFragmentBundle.getBoolean(TRANSPARENT_KEY, false);
        }
    }

    @Override
    protected void onInitViews() {
        if (!mIsTransparent) {
            updateRootViewBg(Color.argb(150, 0, 0, 0));
        }
        switchFragment(mFragmentClazz, mFragmentBundle);
    }

    @Override
    protected void onDestroy() {
        // This runs before super.onDestroy and drops the listener the session manager holds, so
        // this finished screen is not left attached to it. The cast fixes which
        // setLoginBeanListener overload receives the null.
        SdkSessionManager.getInstance().setLoginBeanListener((NativeLoginResultListener) null);
        super.onDestroy();
    }
}
