/*
 * Runs one permission request inside a host Activity. It sorts the requested permissions into
 * granted and denied lists and explains the denied ones in a dialog before asking the system for
 * them. It then re-sorts each refusal as retryable or permanent. The host must forward
 * onRequestPermissionsResult and onActivityResult here, because those calls move the flow on to a
 * retry dialog, to a permanently-denied dialog that can open the app's settings page, or to the
 * end. Every ending reports the three lists to the callback, calls
 * PermissionUtil2.processNextRequest and finishes the host Activity without a transition.
 */
package com.wellevia.global.core.moudle.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.utils.AlertDialogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermissionFlowHandler {
    private static final String TAG = "PermissionInternal";
    /**
     * Host Activity used for permission checks, dialogs, system requests and resource lookups. It
     * is finished when the flow ends.
     */
    private Activity activity;
    /**
     * Maps each permission name to the label shown in bold in the dialogs. Insertion order fixes
     * the order of the checks and of the labels in each message.
     */
    private LinkedHashMap<String, String> perms;
    /**
     * Holds exactly three message prefixes, enforced by startRequest: index 0 for the first
     * dialog, 1 for the retry dialog and 2 for the permanently-denied dialog.
     */
    private String[] tips;
    /**
     * Passed to the system request and compared in onRequestPermissionsResult, so results carrying
     * any other code are ignored.
     */
    private int requestCode;
    /**
     * Decides whether the permanently-denied dialog offers a settings button or only a confirm
     * button.
     */
    private boolean isShowSetting;

    /**
     * After result handling, a permission sits in at most one of these lists: it moves out of
     * deniedPermissions into either grantedPermissions or permanentlyDeniedPermissions.
     */
    private List<String> deniedPermissions;
    private List<String> grantedPermissions;
    private List<String> permanentlyDeniedPermissions;

    private PermissionUtil2.PermissionResultCallback callbacks;
    /**
     * Request code for the settings-screen launch. onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_SETTINGS = 5;


    /**
     * Checks every key of perms and appends it to the denied or granted list, skipping duplicates.
     * Returns true only when the denied list is empty. Example: for {CAMERA, RECORD_AUDIO} with
     * only CAMERA held, granted becomes [CAMERA], denied becomes [RECORD_AUDIO], and the method
     * returns false.
     */
    private boolean checkPermissions(Context context, LinkedHashMap<String, String> perms) {
        List<String> permissions = new ArrayList<>();
        for (Map.Entry<String, String> entry : perms.entrySet()) {
            permissions.add(entry.getKey());
        }

        for (String permission : permissions) {
            int checkResult = checkPermission(context, permission);
            boolean granted = checkResult == PackageManager.PERMISSION_GRANTED;
            LogUtil.logDebug(TAG + "权限 " + permission + (granted ? "已授权" : "无权限"));
            if (!granted) {
                if (!deniedPermissions.contains(permission)) {
                    deniedPermissions.add(permission);
                }
            } else {
                if (!grantedPermissions.contains(permission)) {
                    grantedPermissions.add(permission);
                }
            }
        }
        return deniedPermissions.size() == 0;
    }

    /**
     * Stores isShowSetting first because the dialogs read it later. Calling startRequest directly
     * keeps whatever value was stored before, which is false on a new instance.
     */
    public void start(int requestCode, boolean isShowSetting, String[] tips, LinkedHashMap<String, String> perms,PermissionUtil2.PermissionResultCallback callbacks) {
        this.isShowSetting = isShowSetting;
        startRequest(requestCode, tips, perms, callbacks);
    }

    public void startRequest(int requestCode, String[] tips, LinkedHashMap<String, String> perms,PermissionUtil2.PermissionResultCallback  callbacks) {
        // Any length other than three throws before any state changes. A null array throws
        // NullPointerException here.
        if (tips.length != 3) {
            throw new IllegalArgumentException("参数错误：传入的解释语句字符串数组长度应为3，分别对应第一次提示、重试提示和永久拒绝提示");
        }
        this.requestCode = requestCode;
        this.tips = tips;
        this.callbacks = callbacks;
        this.perms = perms;

        // Fresh lists for each request, so entries left from an earlier request never reach this
        // callback.
        grantedPermissions = new ArrayList<>();
        deniedPermissions = new ArrayList<>();
        permanentlyDeniedPermissions = new ArrayList<>();

        // If everything is already granted, the result is reported at once and the host closes
        // without showing any dialog. Otherwise the user gets an explanation before the system
        // prompt.
        if (checkPermissions(activity, this.perms)) {
            callbacks.onPermissionResult(grantedPermissions, deniedPermissions, permanentlyDeniedPermissions);
            // The queue is advanced before the host finishes, so the next queued request may
            // launch its Activity while this one is closing.
            PermissionUtil2.processNextRequest();
                finishWithResult();
        } else {
            showFirstTipsDialog(activity);
        }
    }

    /**
     * The message is tips[0] followed by the bold label of each denied permission, rendered
     * through Html.fromHtml. The dialog cannot be cancelled and has only one button, so the only
     * way forward is the system request for the denied list.
     */
    private void showFirstTipsDialog(final Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(tips[0]).append(":");
        for (int i = 0; i < deniedPermissions.size(); i++) {
            sb.append(" <b>").append(perms.get(deniedPermissions.get(i))).append("</b> ");
        }
        LogUtil.logDebug(TAG + "First Tips:\n" + sb);
        AlertDialogUtil.showAlertDialog(new AlertDialog.Builder(context)
                .setMessage(Html.fromHtml(sb.toString()))
                .setCancelable(false)
                .setPositiveButton(getLocalizedString("global_lib_perm_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissionsList(activity, deniedPermissions);
                    }
                })
                .create());
    }

    private boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Opens this app's details page in system settings through a package: URI. The return arrives
     * in onActivityResult under REQUEST_CODE_SETTINGS, where the permanently denied permissions
     * are checked again.
     */
    private void openAppSettings() {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
    }

    /**
     * Checks against this process's own pid and uid, so the answer reflects what the running app
     * holds.
     */
    private int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }


    /**
     * Retryable labels are wrapped in dashes and permanently denied labels are left plain, so both
     * groups stay distinguishable in one message. Retry asks the system again only for the
     * retryable list. Cancel ends the flow with the lists as they stand.
     */
    private void showRetryDialog(final Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(tips[1]).append(":");
        for (int i = 0; i < deniedPermissions.size(); i++) {
            sb.append(" <b>-").append(perms.get(deniedPermissions.get(i))).append("-</b> ");
        }
        for (int i = 0; i < permanentlyDeniedPermissions.size(); i++) {
            sb.append(" <b>").append(perms.get(permanentlyDeniedPermissions.get(i))).append("</b> ");
        }
        LogUtil.logDebug(TAG + "Retry Tips:\n" + sb);

        AlertDialogUtil.showAlertDialog(new AlertDialog.Builder(context)
                .setMessage(Html.fromHtml(sb.toString()))
                .setCancelable(false)
                .setPositiveButton(getLocalizedString("global_lib_perm_retry") , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissionsList(activity, deniedPermissions);
                    }
                })
                .setNegativeButton(getLocalizedString("global_lib_perm_cancel") , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callbacks.onPermissionResult(grantedPermissions, deniedPermissions, permanentlyDeniedPermissions);
                        PermissionUtil2.processNextRequest();
                        finishWithResult();
                    }
                })
                .create());
    }


    /**
     * The message is tips[2] plus the labels of the given list. With isShowSetting, the positive
     * button opens settings and the flow then waits for onActivityResult, while the negative
     * button ends it. Without isShowSetting, a single confirm button ends the flow.
     */
    private void showPermanentlyDeniedDialog(final Context context, final List<String> deniedPermanentlyPermissions) {
        StringBuilder sb = new StringBuilder();
        sb.append(tips[2]).append(":");
        for (int i = 0; i < deniedPermanentlyPermissions.size(); i++) {
            sb.append(" <b>").append(perms.get(deniedPermanentlyPermissions.get(i))).append("</b> ");
        }
        LogUtil.logDebug(TAG + "PermanentlyDenied Tips:\n" + sb);
        if (isShowSetting) {
            AlertDialogUtil.showAlertDialog(new AlertDialog.Builder(context)
                    .setTitle(getLocalizedString("global_lib_perm_warn"))
                    .setCancelable(false)
                    .setMessage(Html.fromHtml(sb.toString()))
                    .setPositiveButton(getLocalizedString("global_lib_perm_setting") , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openAppSettings();
                        }
                    })
                    .setNegativeButton(getLocalizedString("global_lib_perm_cancel") , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callbacks.onPermissionResult(grantedPermissions, deniedPermissions, permanentlyDeniedPermissions);
                            PermissionUtil2.processNextRequest();
                            finishWithResult();
                        }
                    })
                    .create());
        } else {
            AlertDialogUtil.showAlertDialog(new AlertDialog.Builder(context)
                    .setTitle(getLocalizedString("global_lib_perm_warn"))
                    .setCancelable(false)
                    .setMessage(Html.fromHtml(sb.toString()))
                    .setPositiveButton(getLocalizedString("global_lib_perm_confirm") , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Every caller in this class passes permanentlyDeniedPermissions as
                            // deniedPermanentlyPermissions, so this reports the same list as the
                            // settings branch does.
                            callbacks.onPermissionResult(grantedPermissions, deniedPermissions, deniedPermanentlyPermissions);
                            PermissionUtil2.processNextRequest();
                            finishWithResult();
                        }
                    }).create());
        }

    }


    /**
     * Converts the list to the array the system API takes. The diagnostic block below logs the
     * host class name and the list contents only when the array is empty.
     */
    private void requestPermissionsList(Activity activity, List<String> permsList) {
        String[] perms = permsList.toArray(new String[permsList.size()]);
        //--------------------collect perms info--------------------start--------------------
        if(perms == null || perms.length ==0){
            StringBuilder permsBuilder = new StringBuilder();
            permsBuilder.append("---CrsObLog---=================collect perms info========start==========").append("\n");
            permsBuilder.append("Activity Name:"+activity.getClass().getCanonicalName()).append("\n");
            permsBuilder.append("permsList.size()="+permsList.size()).append("\n");
            for(int i = 0; i<permsList.size(); i++){
                permsBuilder.append("perms["+i + "]:").append(permsList.get(i)).append("\n");
            }
            permsBuilder.append("---CrsObLog---=================collect perms info========end==========").append("\n");
            LogUtil.logDebug(permsBuilder.toString());
        }
        //--------------------collect perms info--------------------end----------------------
        requestPermissions(activity, perms, requestCode);
    }

    /**
     * Returns true when the system would not show a rationale. onRequestPermissionsResult treats a
     * refused permission with this answer as permanently denied.
     */
    private boolean isPermissionDenied(Activity activity, String permission) {
        return !shouldShowRationale(activity, permission);
    }

    private void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Activity.requestPermissions needs API 23 or later. The answer arrives in the host's
        // onRequestPermissionsResult, which must forward it here.
        activity.requestPermissions(permissions, requestCode);
    }


    /**
     * Runs only on return from settings. Removing through the iterator avoids
     * ConcurrentModificationException while granted permissions move across. Example: with
     * [CAMERA, LOCATION] and only CAMERA enabled, CAMERA moves to granted and the dialog reappears
     * listing only LOCATION. The retryable list is not checked again here.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SETTINGS) {
            boolean hasPermanentlyDeniedPermission = false; // 默认为 false
            Iterator<String> iterator = permanentlyDeniedPermissions.iterator();
            while (iterator.hasNext()) {
                String permission = iterator.next();
                if (checkPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permission);
                    iterator.remove();
                } else {
                    hasPermanentlyDeniedPermission = true;
                }
            }

            if (hasPermanentlyDeniedPermission) {
                // 如果仍有永久拒绝的权限，再次弹出提示
                showPermanentlyDeniedDialog(activity, permanentlyDeniedPermissions);
            } else {
                // 所有权限都已授权
                callbacks.onPermissionResult(grantedPermissions, deniedPermissions, permanentlyDeniedPermissions);
                PermissionUtil2.processNextRequest();
                finishWithResult();
            }
        }
    }

    /**
     * For each result, a grant moves the permission from denied to granted. A grant for a
     * permission that was not in denied, or was already granted, is only logged as an error. A
     * refusal with no rationale becomes permanent. A refusal with a rationale stays in denied and
     * can be retried.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (!grantedPermissions.contains(permission) && deniedPermissions.contains(permission)) {
                    grantedPermissions.add(permission);
                    deniedPermissions.remove(permission);
                } else {
                    LogUtil.logError(TAG + "onRequestPermissionsResult:::ERROR");
                }

            } else if (isPermissionDenied(activity, permission)) {
                if (!permanentlyDeniedPermissions.contains(permission) && deniedPermissions.contains(permission)) {
                    LogUtil.logDebug(TAG + "永久拒绝：" + permission);
                    permanentlyDeniedPermissions.add(permission);
                    deniedPermissions.remove(permission);
                }
            }
        }

        // Retryable refusals take priority, then permanent ones, then full success. Example: if
        // the system returns empty arrays after an interrupted request, the loop changes nothing,
        // denied is still non-empty, and the retry dialog appears.
        if (deniedPermissions.size() != 0) {
            // Builds label:permission pairs for the log only.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < deniedPermissions.size(); i++) {
                sb.append(perms.get(deniedPermissions.get(i)));
                sb.append(":");
                sb.append(deniedPermissions.get(i));
            }
            LogUtil.logDebug("---CrsObLog---before showRetryDialog mDeniedPermissions=" + sb.toString());
            showRetryDialog(activity);
        } else if (permanentlyDeniedPermissions.size() != 0) {
            showPermanentlyDeniedDialog(activity, permanentlyDeniedPermissions);
        } else if (grantedPermissions.size() != 0) {
            callbacks.onPermissionResult(grantedPermissions, deniedPermissions, permanentlyDeniedPermissions);
            PermissionUtil2.processNextRequest();
            finishWithResult();
        }
    }

    /**
     * Disabling the transition means the host closes without any visible animation.
     */
    private void finishWithResult() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Looks the string up by resource name in the host's package at run time. An unknown name
     * gives identifier 0, and getString then throws Resources.NotFoundException.
     */
    private String getLocalizedString(String stringName) {
        return activity.getResources().getString(getResourceId(stringName, "string"));
    }
    private int getResourceId(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }


    /**
     * Only stores the host. start or startRequest must run before any result is forwarded, because
     * the three lists stay null until then.
     */
    public PermissionFlowHandler(Activity activity) {
        this.activity = activity;
    }
}
