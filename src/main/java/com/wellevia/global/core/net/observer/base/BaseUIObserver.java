/*
 * Routes a StandardBaseResult to onSuccess or onError and shows the server's message to the user
 * when the request fails. Code 0 means success. Any other code needs both a message and a
 * messageType. "ALERT" shows a dialog and reports the error only when OK is tapped. "TOAST" shows
 * a toast and reports the error right away. Anything else becomes error -1.
 */
package com.wellevia.global.core.net.observer.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.net.bean.StandardBaseResult;
import com.wellevia.global.base.net.observer.DataObserver;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.ui.view.GlobalAlertDialog;
import com.wellevia.global.core.utils.LanguageUtil;

public abstract class BaseUIObserver<T> extends DataObserver<T> {
    protected BaseUIObserver(Context context) {
        super(context);
    }

    public static final String TAG = "---UIObserver---   ";

    @Override
    public void onNext(StandardBaseResult<T> result) {

        if (result == null) {
            onError(-1, "data from server is null");
            return;
        }
        if (result.getCode() == 0) {
            onSuccess(result.getResult());
        } else {
            // If either the message or the messageType is empty, nothing is shown. onError gets
            // -1, with messageType as the message, which may be empty itself.
            if (TextUtils.isEmpty(result.getMessage()) || TextUtils.isEmpty(result.getMessageType())) {
                LogUtil.logError(TAG + "message or messageType is null");
                onError(-1, result.getMessageType());
                return;
            }
            String messageType = result.getMessageType();
            switch (messageType) {
                case "ALERT":
                    showAlertDialog(result);
                    break;
                case "TOAST":
                    // The toast appears before onError, and onError receives the server's real
                    // code rather than -1.
                    ToastUtil.showLong(String.valueOf(result.getMessage()));
                    onError(result.getCode(), result.getMessage());
                    break;
                default:
                    LogUtil.logError(TAG + "messageType not exist");
                    // An unknown messageType is reported as -1, with the type string as the
                    // message; the server message is not shown.
                    onError(-1, result.getMessageType());
            }
        }
    }

    /**
     * Display AlertDialog
     *
     * @param result message information from server
     */
    private void showAlertDialog(final StandardBaseResult<T> result) {
        // With no context the dialog can't be built, so the error is reported at once as -1.
        if (mContext == null) {
            onError(-1, "mContext is null, activity is running?");
            return;
        }
        // The title and button text are looked up by resource name in a context switched to the
        // resolved locale, so they follow the SDK language.
        new GlobalAlertDialog.Builder(mContext)
                .setTitle(ResourceHelper.getString(
                        LanguageUtil.applyLocale(mContext,
                                LanguageUtil.resolveLocale(mContext)),
                        "global_lib_tips"))
                .setMessage(String.valueOf(result.getMessage()))
                .setPositiveButton(ResourceHelper.getString(
                        LanguageUtil.applyLocale(mContext, LanguageUtil.resolveLocale(mContext)),
                        "global_lib_alert_ok"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The error reaches the subclass only from the OK button, so onError runs
                        // after the user acknowledges the dialog.
                        onError(result.getCode(), result.getMessage());
                    }
                })
                .build()
                .show();

    }

}
