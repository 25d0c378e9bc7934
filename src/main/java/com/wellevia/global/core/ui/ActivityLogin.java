/*
 * Hosts a login fragment chosen by the caller. getIntent packs the fragment class and its
 * arguments as extras, and onInitData unpacks them and reads the transparency flag. onInitViews
 * then dims the root view unless that flag is set, and activity results are forwarded to
 * ThirdLoginManager.
 */
package com.wellevia.global.core.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.wellevia.global.core.ui.base.BaseLanguageActivity;
import com.wellevia.global.login.ThirdLoginManager;

public class ActivityLogin extends BaseLanguageActivity {
    private static final String  TAG = "ActivityLogin";

    public static final String TRANSPARENT_KEY = "is_transparent";
    private boolean mIsTransparent = false;
    /**
     * The bundle may be null; onInitData reads the same two keys back.
     */
    public static Intent getIntent(Context context, Class<? extends Fragment> clazz, Bundle bundle) {
        Intent intent = new Intent(context, ActivityLogin.class);
        intent.putExtra("fragmentClazz", clazz);
        intent.putExtra("fragmentBundle", bundle);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party login results arrive at this activity, so they are passed on after the base
        // class has seen them.
        ThirdLoginManager.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void refreshViewForLanguageChanged(Context newContext) {

    }

    @Override
    protected void onInitData(Intent intent) {
        mFragmentClazz = (Class<? extends Fragment>) intent.getSerializableExtra("fragmentClazz");
        mFragmentBundle = intent.getBundleExtra("fragmentBundle");
        if (mFragmentBundle != null){
            // If the key or the whole bundle is missing, the flag stays false and the screen is
            // dimmed.
            mIsTransparent = mFragmentBundle.getBoolean(TRANSPARENT_KEY,false);
        }
    }

    @Override
    protected void onInitViews() {
        if (!mIsTransparent){
            updateRootViewBg(Color.argb(150,0,0,0));
        }
        switchFragment(mFragmentClazz,mFragmentBundle);
    }

}
