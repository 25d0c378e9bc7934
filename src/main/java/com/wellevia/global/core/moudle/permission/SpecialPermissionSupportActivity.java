/*
 * Handles the exact-alarm special access, which is granted on a system settings page rather than
 * through a runtime request. If AlarmManager already allows exact alarms, the callback gets 0 at
 * once. Otherwise a tip dialog leads to the exact-alarm settings page, and on return the access is
 * checked again: when allowed, the callback gets 0 and the activity finishes; when not, a snackbar
 * with a settings action appears, and dismissing it reports 2. The bean comes from
 * PermissionUtil2.singlePermissionBean, or from saved state after recreation.
 */
package com.wellevia.global.core.moudle.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.ui.base.BaseLanguageActivity;
import com.wellevia.global.core.utils.AlertDialogUtil;

public class SpecialPermissionSupportActivity extends BaseLanguageActivity {
    private static final String LOG_TAG = "SpecialPermissionSupportActivity---";
    private Activity activity;
    private final int flowType = 2;
    /**
     * onActivityResult acts only on this code and ignores any other result.
     */
    private static final int REQUEST_CODE = 7;
    private SinglePermissionBean singlePermissionBean;
    private boolean settingsOpenedFromSnackbar;

    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }

    @Override
    protected void onInitViews() {

    }

    @Override
    protected void onInitData(Intent intent) {

    }

    private void notifyCallback(int result) {
        if (singlePermissionBean.getCallback() != null) {
            singlePermissionBean.getCallback().onResult(result);
        } else {
            LogUtil.logWarn(LOG_TAG + "mSinglePermissionBean.getCallback() is empty");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        singlePermissionBean = PermissionUtil2.singlePermissionBean;
        if (singlePermissionBean == null) {
            if (savedInstanceState != null) {
                // A restored bean has no callback, so later notifyCallback calls only log a
                // warning.
                singlePermissionBean = savedInstanceState.getParcelable("data_bean");
                LogUtil.logDebug(LOG_TAG + "Activity recreate and mSinglePermissionBean=" + singlePermissionBean);
            } else {
                LogUtil.logError(LOG_TAG + "mSinglePermissionBean=null, should not happen");
                finishSelf();
            }
        } else {
            // The check runs before any UI, so an app that already has the access never sees a
            // dialog.
            if (hasExactAlarmPermission()){
                LogUtil.logDebug(LOG_TAG + "hasPermission() = true");
                notifyCallback(0);
                finishSelf();
            }else {
                showFirstTipsDialog();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.logDebug(LOG_TAG + "onSaveInstanceState call");
        outState.putString("flag_activity_recreated", "");
        // As in the single-permission flow, the empty string only marks the key, and data_bean
        // holds the bean without its callback.
        outState.putParcelable("data_bean", singlePermissionBean);
    }

    private void showSettingsDialog() {
        settingsOpenedFromSnackbar = false;
        // tips[2] supplies the text. Here the settings action is added whatever isShowSetting
        // says.
        StringBuilder message = new StringBuilder(singlePermissionBean.getTips()[2] + ":");
        message.append(" <b>").append(singlePermissionBean.getPermissionName()).append("</b> ");
        SnackBarDialog deniedDialog = new SnackBarDialog(activity).setMessageAndDuration(message.toString(), 2).setDismissListener(new SnackBarDialog.DismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal reports 2 and then finishes the activity, unless the settings page
                // was opened from the action.
                if (settingsOpenedFromSnackbar) {
                    return;
                }
                notifyCallback(2);
                finish();
            }
        });
        deniedDialog.setAction(ResourceHelper.getString(activity, "global_lib_perm_setting"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings page again. Its return goes back to onActivityResult for a
                // fresh check.
                settingsOpenedFromSnackbar = true;
                openExactAlarmSettings();
            }
        });
        deniedDialog.show();
    }

    private void showFirstTipsDialog() {
        LogUtil.logDebug(LOG_TAG + "mSinglePermissionBean=" + singlePermissionBean.toString());
        if (singlePermissionBean == null && singlePermissionBean.getTips() == null) {
            LogUtil.logError(LOG_TAG + "mSinglePermissionBean=" + singlePermissionBean.toString());
            return;
        }
        // Same layout as the other prompts, e.g. tips[0] "Allow" and name "Alarms" give "Allow:
        // <b>Alarms</b> ".
        StringBuilder message = new StringBuilder(singlePermissionBean.getTips()[0] + ":");
        message.append(" <b>").append(singlePermissionBean.getPermissionName()).append("</b> ");

        LogUtil.logDebug(LOG_TAG + "First Tips:\n" + message);
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(Html.fromHtml(message.toString())).setCancelable(false)
                .setPositiveButton(ResourceHelper.getString(activity, "global_lib_perm_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // There is no runtime request for this access, so confirming goes straight
                        // to the settings page.
                        openExactAlarmSettings();
                    }
                }).create();
        AlertDialogUtil.showAlertDialog(dialog);
    }

    @TargetApi(Build.VERSION_CODES.S)
    protected void openExactAlarmSettings() {
        // The package: URI points at this app's entry on the exact-alarm access page. The action
        // exists from API level S on, and @TargetApi only marks this without enforcing it.
        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + activity.getPackageName()));
        startActivityForResult(intent, REQUEST_CODE);
    }

    @TargetApi(Build.VERSION_CODES.S)
    protected boolean hasExactAlarmPermission() {
        int sdkInt = Build.VERSION.SDK_INT;
        // From S on, canScheduleExactAlarms gives the current state. Below S the method returns
        // true without asking.
        if (sdkInt >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            return alarmManager.canScheduleExactAlarms();
        }
        LogUtil.logDebug(LOG_TAG + "Build.VERSION.SDK_INT=" + sdkInt + " should not happen");
        // 比Build.VERSION_CODES.S低，该权限默认开启
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // resultCode is not consulted; the access state is read again instead.
            if (hasExactAlarmPermission()) {
                notifyCallback(0);
                finish();
                return;
            }
            // If the access is still not allowed, the snackbar offers another trip to settings,
            // and dismissing it reports 2.
            showSettingsDialog();
        }
    }


}
