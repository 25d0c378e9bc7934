/*
 * Shows and hides a non-cancelable LoadDialog, catching and logging exceptions from show and
 * dismiss so a failing window call does not reach the caller. Callers keep the returned dialog and
 * pass it back to dismissLoadingDialog.
 */
package com.wellevia.gateway.core.utils;

import android.content.Context;

import com.wellevia.gateway.core.view.LoadDialog;

public class LoadingDialogUtils
{
    /**
     * Log sign.
     */
    public static final String TAG = "--LoadingDialogUtil--";

    /**
     * 打开转圈的 Dialog
     * @param cx 上下文
     * @return
     */
    public static LoadDialog showLoadingDialog(Context cx)  {
        LoadDialog loadDialog = new LoadDialog(cx);
        loadDialog.setCancelable(false);
        try
        {
            loadDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.logError(TAG + "show loadingDialog error!!");
        }
        // The dialog is returned even if show failed, so callers can still hand it to
        // dismissLoadingDialog, which checks isShowing first.
        return loadDialog;
    }

    /**
     * 打开 Dialog
     * @param cx 上下文
     * @param show 是否展示
     * @return
     */
    public static LoadDialog showLoadingDialogIf(Context cx, boolean show) {
        // Stays null when show is false; dismissLoadingDialog accepts that null.
        LoadDialog loadDialog = null;
        if(show) {
            loadDialog = showLoadingDialog(cx);
        }
        return loadDialog;
    }

    /**
     * 隐藏 Dialog
     * @param loadDialog 关闭的 dialog
     */
    public static void dismissLoadingDialog(LoadDialog loadDialog) {
        try
        {
            if (loadDialog != null && loadDialog.isShowing())
            {
                loadDialog.dismiss();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.logError(TAG + "dismiss loadingDialog error!!");
        }
    }
}
