/*
 * A dialog that shows a spinning progress view, with its style and layout looked up by resource
 * name. onCreate, which Dialog.show runs on the first show, creates mProgressBar, and show and
 * dismiss start and stop it. show adjusts the window through SystemBarUtil before super.show and
 * clears the not-focusable setting after the dialog is shown.
 */
package com.wellevia.global.base.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.SystemBarUtil;

/**
 * progress view
 * 進度圈圈 的Dialog
 */

public class LoadingDialog extends Dialog {

    /**
     * The constructor casts the context, so only an Activity can be passed; any other Context
     * throws ClassCastException.
     */
    private Activity mContext;
    private ProgressBar mProgressBar;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        mContext = (Activity) context;
        // Window features must be requested before content is set, so this sits in the constructor
        // ahead of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public LoadingDialog(Context context) {
        this(context, ResourceHelper.getStyleId(context, "style_load_dialog"));
    }

    @Override
    public void cancel() {
        // Dialog.cancel ends in dismiss, so the spinner stop in dismiss covers cancelling too.
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // mProgressBar only exists once onCreate has run on the first show.
        if (mProgressBar != null) {
            mProgressBar.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(mContext, "global_base_load_dialog"));
        // ProgressBar here is this package's own view type with show and stop methods.
        mProgressBar = (ProgressBar) findViewById(ResourceHelper.getViewId(mContext, "base_progress_bar"));
    }

    @Override
    public void show() {
        Window window = getWindow();

        SystemBarUtil.hideSystemBar(window);
        SystemBarUtil.setNotFocusable(window);

        super.show();

        // Started after super.show, which on the first call runs onCreate and creates
        // mProgressBar.
        mProgressBar.show();

        // Cleared only after super.show, so the not-focusable setting applies while the window is
        // being shown.
        SystemBarUtil.clearNotFocusable(window);
    }

    public interface OnKeyCancelListener {

        void cancel(int keyCode);
    }
}
