/*
 * Hosts a caller-chosen fragment on a root dimmed with translucent black. Its two factories differ
 * only in whether an argument bundle is attached. Activity results are passed to
 * ThirdLoginManager, so third-party login flows started from this activity can finish here.
 */
package com.wellevia.global.core.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.wellevia.global.core.ui.base.BaseLanguageActivity;
import com.wellevia.global.login.ThirdLoginManager;

public class ActivityUserCenter extends BaseLanguageActivity {
    public static final String TAG = "---ActivityUserCenter---";

    public static Intent getIntent(Context context, Class<? extends Fragment> clazz){
        Intent intent = new Intent(context,ActivityUserCenter.class);
        intent.putExtra("fragmentClazz",clazz);
        // Without a bundle, onInitData sets mFragmentBundle to null.
        return intent;
    }

    public static Intent getIntent(Context context, Class<? extends Fragment> clazz, Bundle bundle){
        Intent intent = new Intent(context,ActivityUserCenter.class);
        intent.putExtra("fragmentClazz",clazz);
        intent.putExtra("fragmentBundle",bundle);
        return intent;
    }

    @Override
    protected void refreshViewForLanguageChanged(Context newContext) {

    }

    @Override
    protected void onInitData(Intent intent) {
        // If the extra is missing, this yields null; if it holds something other than a Class, the
        // cast throws ClassCastException.
        mFragmentClazz = (Class<? extends Fragment>) intent.getSerializableExtra("fragmentClazz");
        mFragmentBundle = intent.getBundleExtra("fragmentBundle");
    }

    @Override
    protected void onInitViews() {
        updateRootViewBg(Color.argb(150,0,0,0));
        switchFragment(mFragmentClazz,mFragmentBundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs after the base handler, so both see every result.
        ThirdLoginManager.getInstance().onActivityResult(requestCode,resultCode,data);
    }
}
