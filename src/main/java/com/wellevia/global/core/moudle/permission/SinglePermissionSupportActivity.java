/*
 * Runs the request flow for one runtime permission held in PermissionUtil2.singlePermissionBean. A
 * non-cancelable tip dialog comes first, then the system request, then a retry or
 * permanently-denied snackbar that may lead to the app's system settings page. The callback gets 0
 * when the permission is granted, 1 when it is denied but the system still allows a rationale, and
 * 2 when it is denied without one. isOpeningSettings stops the snackbar's dismiss handler from
 * ending the flow while settings is open, and onActivityResult then rechecks the permission.
 */
package com.wellevia.global.core.moudle.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.ui.base.BaseLanguageActivity;
import com.wellevia.global.core.utils.AlertDialogUtil;

public class SinglePermissionSupportActivity extends BaseLanguageActivity {
    private static final String LOG_TAG = "---SinglePermissionSupportActivity---";
    private Activity activity;
    private final int flowType = 2;
    /**
     * The two separate codes let the result callbacks tell the runtime request apart from the
     * return from settings.
     */
    private static final int PERMISSION_REQUEST_CODE = 3;
    private static final int SETTINGS_REQUEST_CODE = 5;
    private SinglePermissionBean singlePermissionBean;
    AlertDialog permissionDialog;
    SnackBarDialog deniedDialog;
    SnackBarDialog retryDialog;

    /**
     * This is true from openAppSettings until the settings result arrives. While it is set,
     * dismissing a snackbar neither finishes the activity nor reports a result.
     */
    private boolean isOpeningSettings = false;

    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }

    @Override
    protected void onInitViews() {

    }

    @Override
    protected void onInitData(Intent intent) {

    }

    /**
     * Every exit path goes through here. A bean restored from saved state has no callback, so on
     * those exits this only logs a warning.
     */
    private void notifyCallback(int result) {
        if (singlePermissionBean.getCallback() != null) {
            singlePermissionBean.getCallback().onResult(result);
        } else {
            LogUtil.logWarn(LOG_TAG + "mSinglePermissionBean.getCallback() is empty");
        }
    }

    /**
     * Passing 0 for both animations removes the close transition.
     */
    private void finishNoAnimation() {
        LogUtil.logDebug(LOG_TAG + "SinglePermissionSupportActivity finish");
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The static reference is checked first. The saved-state copy is used only when the static
        // is null.
        singlePermissionBean = PermissionUtil2.singlePermissionBean;
        if (singlePermissionBean == null) {
            // On restore no dialog is shown again, and the flow goes on through whatever result
            // arrives next.
            if (savedInstanceState != null) {
                singlePermissionBean = savedInstanceState.getParcelable("data_bean");
                LogUtil.logDebug(LOG_TAG + "Activity recreate and mSinglePermissionBean=" + singlePermissionBean);
            } else {
                LogUtil.logError(LOG_TAG + "mSinglePermissionBean=null, should not happen");
                finishSelf();
            }
        } else if (savedInstanceState == null || savedInstanceState.getBoolean("tips_showing")) {
            showFirstTipsDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTINGS_REQUEST_CODE) {
            // The flag is cleared before the recheck so that a denied snackbar shown next can
            // finish the activity when it is dismissed.
            isOpeningSettings = false;
            // resultCode is not consulted. checkPermission with this process's pid and uid reads
            // whether the app now holds the permission.
            if (checkPermission(singlePermissionBean.getPermissionManifest(), Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED) {
                LogUtil.logDebug(LOG_TAG + "onActivityResult finishNoAnimation");
                // The activity is asked to finish before the callback runs, so callback code runs
                // while the activity is already finishing.
                finishNoAnimation();
                notifyCallback(0);
            } else {
                LogUtil.logDebug(LOG_TAG + "onActivityResult showPermanentlyDeniedDialog");
                showPermanentlyDeniedDialog();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // Only one permission is requested, so the arrays hold a single entry. A grant reports 0.
        // A denial shows the retry notice if a rationale is allowed, and the permanently-denied
        // notice otherwise. If the request was interrupted, the arrays are empty and nothing is
        // reported.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                finishNoAnimation();
                notifyCallback(0);
            } else {
                // shouldShowRequestPermissionRationale returns false after a denial with "don't
                // ask again", or when policy blocks the permission, which is what sends the flow
                // to the settings path.
                if (shouldShowRationale(activity, singlePermissionBean.getPermissionManifest())) {
                    showRetryDialog();
                } else {
                    LogUtil.logDebug(LOG_TAG + "onRequestPermissionsResult showPermanentlyDeniedDialog");
                    showPermanentlyDeniedDialog();
                }
            }
        }
    }

    private boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    private void showFirstTipsDialog() {
        LogUtil.logDebug(LOG_TAG + "showTipsDialog mSinglePermissionBean=" + singlePermissionBean.toString());
        if (singlePermissionBean == null && singlePermissionBean.getTips() == null) {
            LogUtil.logError(LOG_TAG + "mSinglePermissionBean=" + singlePermissionBean.toString());
            return;
        }
        // Builds HTML text that Html.fromHtml renders with the name in bold. For example, tips[0]
        // "Need access" and name "Camera" give "Need access: <b>Camera</b> ".
        StringBuilder message = new StringBuilder(singlePermissionBean.getTips()[0] + ":");
        message.append(" <b>").append(singlePermissionBean.getPermissionName()).append("</b> ");

        LogUtil.logDebug(LOG_TAG + "First Tips:\n" + message);

        // The dialog is built once and kept. A later call shows the same instance again instead of
        // stacking a new one.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(activity)
                    .setMessage(Html.fromHtml(message.toString()))
                    .setCancelable(false)
                    .setPositiveButton(ResourceHelper.getString(activity, "global_lib_perm_confirm"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Requests only the manifest permission string. The answer comes back
                            // to onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
                            requestPermissions(new String[]{singlePermissionBean.getPermissionManifest()}, PERMISSION_REQUEST_CODE);
                        }
                    }).create();
        } else {
            LogUtil.logWarn(LOG_TAG + "dialog is not empty");
        }
        AlertDialogUtil.showAlertDialog(permissionDialog);
    }

    private void openAppSettings() {
        // Set before launching, so that if the snackbar is dismissed while settings is open, its
        // listener returns early.
        isOpeningSettings = true;
        // The package: URI opens this app's own details page in system settings.
        Uri uri = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    private void showPermanentlyDeniedDialog() {
        LogUtil.logDebug(LOG_TAG + "showTipsDialog showRetryDialog");
        // tips[2] supplies the permanently-denied text, in the same tip-colon-bold-name layout as
        // the first dialog.
        StringBuilder message = new StringBuilder(singlePermissionBean.getTips()[2] + ":");
        message.append(" <b>").append(singlePermissionBean.getPermissionName()).append("</b> ");
        (deniedDialog = new SnackBarDialog(activity)).setMessageAndDuration(message.toString(), 2).setDismissListener(new SnackBarDialog.DismissListener() {
            @Override
            public void onDismiss() {
                // 如果跳转系统权限界面，不执行onDismiss动作
                if (isOpeningSettings) {
                    return;
                }
                finishNoAnimation();
                notifyCallback(2);
            }
        });
        // The settings action is added only when the request allows it. Without it, the notice can
        // only be dismissed, which reports 2.
        if (singlePermissionBean.isShowSetting()) {
            deniedDialog.setAction(ResourceHelper.getString(activity, "global_lib_perm_setting"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAppSettings();
                }
            });
        }
        deniedDialog.show();
    }

    private void showRetryDialog() {
        LogUtil.logDebug(LOG_TAG + "showTipsDialog showRetryDialog");
        // tips[1] supplies the retry text. This notice has no action, so its dismissal always
        // reports 1 and ends the activity unless settings is open.
        StringBuilder message = new StringBuilder(singlePermissionBean.getTips()[1] + ":");
        message.append(" <b>").append(singlePermissionBean.getPermissionName()).append("</b> ");
        (retryDialog = new SnackBarDialog(activity)).setMessageAndDuration(message.toString(), 2).setDismissListener(new SnackBarDialog.DismissListener() {
            @Override
            public void onDismiss() {
                if (isOpeningSettings) {
                    return;
                }
                finishNoAnimation();
                notifyCallback(1);
            }
        }).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.logDebug(LOG_TAG + "onSaveInstanceState call");
        // The empty value only marks that the key is present. data_bean holds the bean without its
        // callback.
        outState.putString("flag_activity_recreated", "");
        outState.putParcelable("data_bean", singlePermissionBean);
        outState.putBoolean("tips_showing", permissionDialog != null && permissionDialog.isShowing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog windows, which belong to this activity, from outliving
        // it.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            LogUtil.logDebug(LOG_TAG + "dialog dismiss");
            permissionDialog.dismiss();
        }
        if (retryDialog != null) {
            LogUtil.logDebug(LOG_TAG + "retryDialog dismiss");
            retryDialog.dismiss();
        }

        if (deniedDialog != null) {
            LogUtil.logDebug(LOG_TAG + "deniedDialog dismiss");
            deniedDialog.dismiss();
        }
    }

}
