/*
 * Base click listener that passes a click on to onSafeClick only while its Activity is non-null
 * and not finishing; otherwise it logs an error and drops the click.
 */
package com.wellevia.global.core.ui;

import android.app.Activity;
import android.view.View;

import com.wellevia.global.base.utils.LogUtil;

public abstract class SafeOnClickListener implements View.OnClickListener {
    private Activity mActivity;
    public static final String TAG = "SafeOnClickListener--";

    public SafeOnClickListener(Activity activity) {
        mActivity = activity;
    }

    public abstract void onSafeClick(View v);

    @Override
    public void onClick(View v) {
        if (mActivity == null || mActivity.isFinishing()) {
            LogUtil.logError(TAG + "mActivity is finished..");
            return;
        }
        onSafeClick(v);
    }
}
