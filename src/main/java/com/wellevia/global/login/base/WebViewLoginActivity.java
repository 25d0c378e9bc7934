/*
 * Generic host activity that shows one fragment chosen by the caller. getIntent packs the fragment
 * class and its arguments as extras, and onInitData copies them into the inherited mFragmentClazz
 * and mFragmentBundle. onInitViews then shows that fragment over a transparent root and adds
 * soft-keyboard adjustment on full-screen devices.
 */
package com.wellevia.global.login.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.wellevia.global.base.utils.DeviceLayoutUtils;
import com.wellevia.global.base.utils.SoftInputAdjuster;

public class WebViewLoginActivity extends BaseLoginActivity {

    public static Intent getIntent(Context pContext, Class<? extends Fragment> pFragmentTag, Bundle pBundle) {
        Intent intent = new Intent(pContext, WebViewLoginActivity.class);
        intent.putExtra("fragmentClazz", pFragmentTag);
        intent.putExtra("fragmentBundle", pBundle);
        return intent;
    }

    @Override
    protected void onInitData(Intent pIntent) {
        // The class travels as a Serializable extra because Class implements Serializable; the
        // cast is unchecked, so the extra must come from getIntent.
        mFragmentClazz = (Class<? extends Fragment>)pIntent.getSerializableExtra("fragmentClazz");
        mFragmentBundle = pIntent.getBundleExtra("fragmentBundle");
    }

    @Override
    protected void onInitViews() {
        // An alpha of 0 makes the root fully transparent.
        updateRootViewBg(Color.argb(0, 0, 0, 0));
        switchFragment(mFragmentClazz, mFragmentBundle);
        if (DeviceLayoutUtils.isFullScreen(this)) {
            SoftInputAdjuster.assist(this);
        }
    }
}
