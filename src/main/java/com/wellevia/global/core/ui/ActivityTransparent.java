/*
 * Shows a fragment chosen by the caller with no dimming overlay; getIntent sends only the fragment
 * class.
 */
package com.wellevia.global.core.ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.wellevia.global.core.ui.base.BaseLanguageActivity;

/**
 * 透明的承载页面，不设置背景色，直接切换到指定的fragment
 */
public class ActivityTransparent extends BaseLanguageActivity {
     public static Intent getIntent(Context context, Class<? extends Fragment> clazz){
        Intent intent = new Intent(context,ActivityTransparent.class);
        intent.putExtra("fragmentClazz",clazz);
        // No bundle extra is added here. getBundleExtra in onInitData then returns null, so
        // switchFragment gets a null bundle whenever this factory is used.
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
        switchFragment(mFragmentClazz,mFragmentBundle);
    }

}
