/*
 * Shows and dismisses a LoadingDialog, logging failures from show or dismiss instead of throwing
 * them.
 */
package com.wellevia.global.base.utils;

import android.content.Context;

import com.wellevia.global.base.ui.view.LoadingDialog;

public class LoadingDialogUtil {

    public static final String TAG = "--LoadingDialogUtil--";

    /**
     * 生成并显示LoadingDialog
     */
    public static LoadingDialog showLoadingDialog(Context context) {
        // The dialog is made non-cancelable and returned even if show threw, so the caller can
        // still pass it to dismissLoadingDialog.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtil.logError(TAG + "show loadingDialog error!!", e);
        }
        return dialog;
    }

    public static void dismissLoadingDialog(LoadingDialog dialog){
        // A null dialog throws NullPointerException here, which the catch logs.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            LogUtil.logError(TAG + "dismiss loadingDialog error!!", e);
        }
    }
}
