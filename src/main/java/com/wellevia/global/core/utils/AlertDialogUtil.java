/*
 * Shows dialogs for the SDK. Two overloads display an already-built platform or AppCompat alert
 * dialog while keeping the system bars hidden. The other methods build a GlobalAlertDialog with a
 * title, a message and one positive button, and show it at once. The builders take the caller's
 * context, but every resource string is read through a context that LanguageUtil has re-localized,
 * so the text follows the resolved locale.
 */
package com.wellevia.global.core.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SystemBarUtil;
import com.wellevia.global.core.ui.view.GlobalAlertDialog;

import java.util.Locale;

public class AlertDialogUtil {

    public static final String LOG_TAG = "--AlertDialogUtil--";

    /**
     * The window is flagged not focusable before show() and the flag is cleared afterwards, so the
     * window is created without taking focus and only then becomes focusable for its buttons.
     * hideSystemBar is applied last, to the window as shown. Any exception, including the one a
     * null dialog causes at getWindow(), is logged and swallowed, so the caller gets no signal
     * that nothing appeared.
     */
    public static void showAlertDialog(AlertDialog alertDialog) {
        try {
            Window window = alertDialog.getWindow();
            // 1. 设置窗口不获取焦点
            SystemBarUtil.setNotFocusable(window);
            // 2. 显示弹框
            alertDialog.show();
            SystemBarUtil.clearNotFocusable(window);
            SystemBarUtil.hideSystemBar(window);
        } catch (Exception e) {
            LogUtil.logError(LOG_TAG + "alertDialog show error!", e);
        }
    }

    /**
     * Same sequence as the AppCompat overload above, for android.app.AlertDialog, which does not
     * share a type with it.
     */
    public static void showAlertDialog(android.app.AlertDialog alertDialog) {
        try {
            Window window = alertDialog.getWindow();
            // 1. 设置窗口不获取焦点
            SystemBarUtil.setNotFocusable(window);
            // 2. 显示弹框
            alertDialog.show();
            SystemBarUtil.clearNotFocusable(window);
            SystemBarUtil.hideSystemBar(window);
        } catch (Exception e) {
            LogUtil.logError(LOG_TAG + "alertDialog show error!", e);
        }
    }

    /**
     * 显示错误提示对话框
     * @param context 上下文
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     * @param retryClick 重试点击事件
     */
    public static void showErrorDialog(Context context, int errorCode, String errorMessage,
                                      android.view.View.OnClickListener retryClick) {
        // The locale is resolved and applied only to build localizedContext for string lookups;
        // the dialog itself is still built on the original context.
        Locale locale = LanguageUtil.resolveLocale(context);
        Context localizedContext = LanguageUtil.applyLocale(context, locale);
        String msg = errorMessage;
        // An errorCode of -1 replaces errorMessage with the localized warm-prompt string; any
        // other code shows errorMessage as given.
        if (errorCode == -1) {
            msg = ResourceHelper.getString(localizedContext,"global_lib_warm_prompt_hint");
        }

        GlobalAlertDialog.Builder alertDialogBuilder = new GlobalAlertDialog.Builder(context)
                .setTitle(ResourceHelper.getString(localizedContext,"global_lib_tips"))
                .setMessage(msg).setPositiveButton(ResourceHelper.getString(localizedContext,"global_lib_retry"), retryClick);
        GlobalAlertDialog alertDialog = alertDialogBuilder.build();
        alertDialog.show();
    }


    public static void showErrorWithCallback(Context context, int errorCode, String errorMessage,
                                             final ConfirmCallback callback){
        Locale locale = LanguageUtil.resolveLocale(context);
        Context localizedContext = LanguageUtil.applyLocale(context, locale);
        // The message is the text and the code joined by one space, e.g. errorMessage "Login
        // failed" with code 1002 shows "Login failed 1002".
        GlobalAlertDialog.Builder alertDialogBuilder = new GlobalAlertDialog.Builder(context)
                .setTitle(ResourceHelper.getString(localizedContext,"global_lib_tips"))
                .setMessage(errorMessage+" "+errorCode)
                .setPositiveButton(ResourceHelper.getString(localizedContext,"global_lib_alert_ok"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the positive button is wired, so this click is the only path to the
                        // callback.
                        callback.onConfirmed();
                    }
                });

        GlobalAlertDialog alertDialog = alertDialogBuilder.build();

        alertDialog.show();
    }

    /** 确认回调 */
    public interface ConfirmCallback {
        /**
         * Invoked from the positive button of showErrorWithCallback.
         */
        void onConfirmed();
    }

    /**
     * Shows the localized set-password hint with one OK button whose click goes straight to the
     * yes listener.
     */
    public static void showPasswordHintDialog(Context context, View.OnClickListener yes){
        Locale locale = LanguageUtil.resolveLocale(context);
        Context localizedContext = LanguageUtil.applyLocale(context, locale);
        GlobalAlertDialog.Builder alertDialogBuilder = new GlobalAlertDialog.Builder(context)
                .setTitle(ResourceHelper.getString(localizedContext,"global_lib_tips"))
                .setMessage(ResourceHelper.getString(localizedContext,"global_lib_set_pwd_hint") + "")
                .setPositiveButton(ResourceHelper.getString(localizedContext,"global_lib_alert_ok"), yes);
        GlobalAlertDialog alertDialog = alertDialogBuilder.build();
        alertDialog.show();
    }

    /**
     * 显示消息提示对话框
     * @param context 上下文
     * @param message 提示消息
     */
    public static void showMessageDialog(Context context, String message) {
        // The title and button text are fixed Chinese literals rather than resources, so unlike
        // the other dialogs this one does not follow the resolved locale; the button is given a
        // null listener.
        GlobalAlertDialog.Builder alertDialogBuilder = new GlobalAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null);
        GlobalAlertDialog alertDialog = alertDialogBuilder.build();
        alertDialog.show();
    }

}
