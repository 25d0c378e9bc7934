/*
 * Hosts a fragment given by its class on a root that is always dimmed with translucent black.
 * Unlike the login hosts, it reads no transparency flag from the bundle. URL and ISFIRST are key
 * names exported for building that bundle; this class never reads them.
 */
package com.wellevia.global.core.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.wellevia.global.core.ui.base.BaseLanguageActivity;

/**
 * 用户协议/隐私协议页面
 */
public class ActivityPrivacyPolicy extends BaseLanguageActivity {

    private static final String TAG = ActivityLogin.class.getSimpleName() + "---";

    public static final String URL = "url";
    public static final String ISFIRST = "isfirst";
    public static Intent getIntent(Context context, Class<? extends Fragment> clazz) {
        // This passes a null bundle, so getBundleExtra in onInitData returns null and
        // switchFragment receives null.
        return getIntent(context, clazz, null);
    }

    public static Intent getIntent(Context context, Class<? extends Fragment> clazz, Bundle bundle) {
        Intent intent = new Intent(context, ActivityPrivacyPolicy.class);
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
    }

    @Override
    protected void onInitViews() {
        updateRootViewBg(Color.argb(150,0,0,0));
        switchFragment(mFragmentClazz,mFragmentBundle);
    }
}
