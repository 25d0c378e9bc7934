/*
 * Hosts a fragment named by the caller, with its arguments, on a dimmed root unless the bundle
 * asks for transparency. It also defines the bundle keys for phone number, email, country code and
 * login mode, which callers and the hosted fragment share. This class itself reads only the
 * transparency key.
 */
package com.wellevia.global.core.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.wellevia.global.core.ui.base.BaseLanguageActivity;

public class ActivityPhone extends BaseLanguageActivity {
    public static final String KEY_PHONE_NUMBER = "phone_number";
    public static final String KEY_PHONE_EMAIL = "phone_email";
    public static final String KEY_COUNTRY_CODE = "country_code";
    public static final String KEY_PHONE_IS_LOGIN = "fragment_phone_is_login";
    public static final String KEY_IS_ONLY_LOGIN_TYPE = "is_only_login_type";

    public static final String TAG = "---ActivityPhone---";
    private boolean mIsTransparent;
    /**
     * This key differs from the is_transparent key used by the login hosts, so bundles built for
     * those screens do not turn off dimming here.
     */
    public static final String ACTIVITY_PHONE_TRANSPARENT_KEY = "activity_phone_transparent_key";

    public static Intent getIntent(Context context, Class<? extends Fragment> clazz, Bundle bundle) {
        Intent intent =  new Intent(context, ActivityPhone.class);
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
            mIsTransparent = mFragmentBundle.getBoolean(ACTIVITY_PHONE_TRANSPARENT_KEY, false);
        }
    }

    @Override
    protected void onInitViews() {
        if (!mIsTransparent) {
            // The overlay is black at alpha 150 of 255, about 59% opaque. The flag is set in
            // onInitData, so that must run before this method.
            updateRootViewBg(Color.argb(150, 0, 0, 0));
        }
        switchFragment(mFragmentClazz, mFragmentBundle);
    }
}
