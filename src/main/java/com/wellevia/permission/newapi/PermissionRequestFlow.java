/*
 * Runs the dialog-and-request sequence for one PermissionRequest inside the support activity.
 * begin sorts permissions into granted and denied lists; if any are denied, a first explanation
 * dialog is shown, and confirming calls requestPermissions. onPermissionsResult then moves each
 * permission to granted or permanently denied and chooses the retry dialog, the permanently-denied
 * dialog or the final result. The settings-screen path comes back through onSettingsResult. Every
 * ending goes through notifyResult, which calls the callback with the three lists, advances the
 * state's queue and finishes the activity.
 */
package com.wellevia.permission.newapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.wellevia.permission.opencore.LocalizedStrings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PermissionRequestFlow {
    /**
     * The three lists are recreated by begin and passed directly to the callback, so the caller
     * receives these same list objects.
     */
    private List granted;
    private List denied;
    private List permanentlyDenied;
    private Activity activity;
    private PermissionUtil.PermissionCallback callback;
    private int requestCode;
    /**
     * Request code for the app-details settings screen; onSettingsResult ignores any activity
     * result with a different code.
     */
    private final int settingsRequestCode = 257;
    private String[] tipTexts;
    /**
     * Maps each permission name to a short tip that dialogs show in bold; iteration follows the
     * caller's insertion order.
     */
    private LinkedHashMap tipsByPermission;
    private boolean showSettings;
    private PermissionState state;

    PermissionRequestFlow(Activity activity) {
        this.activity = activity;
    }

    void start(int requestCode, boolean showSettings, String[] tipTexts, LinkedHashMap tipsByPermission, PermissionState state, PermissionUtil.PermissionCallback callback) {
        this.showSettings = showSettings;
        this.state = state;
        begin(requestCode, tipTexts, tipsByPermission, callback);
    }

    void begin(final int requestCode, final String[] tipTexts, LinkedHashMap tipsByPermission, PermissionUtil.PermissionCallback callback) {
        // 验证参数
        if (tipTexts.length != 3) {
            // The check runs before any field or list is set, so no dialog is shown and no
            // callback is made for a wrong length.
            throw new IllegalArgumentException("参数错误：传入的解释语句字符串数组长度应为3，分别对应第一次提示、重试提示和永久拒绝提示");
        }

        this.requestCode = requestCode;
        this.tipTexts = tipTexts;
        this.callback = callback;
        this.tipsByPermission = tipsByPermission;

        // The lists are created fresh on every begin, so results from an earlier run never carry
        // over.
        granted = new ArrayList();
        denied = new ArrayList();
        permanentlyDenied = new ArrayList();
        // When everything is already granted, the callback runs at once with empty denied and
        // permanentlyDenied lists, and no dialog appears.
        if (checkPermissions(activity, this.tipsByPermission)) {
            // 已授权
            notifyResult();
            return;
        }
        // 没有授权
        showFirstTipsDialog(activity);
    }

    private String getLocalizedText(String info) {
        return LocalizedStrings.getString(activity, info);
    }

    /**
     * 检查用户授权
     *
     * @param context Activity
     * @param perms   权限和解释提示语句的Map
     * @return true => 允许所有权限；false => 拒绝其中一个或多个权限
     */
    private boolean checkPermissions(Context context, LinkedHashMap perms) {
        // Only the map keys are checked here; the tip values are used only for dialog text.
        ArrayList arrayList = new ArrayList();
        for (Object object : perms.entrySet()) {
            Map.Entry entry = (Map.Entry) object;
            arrayList.add(entry.getKey());
        }

        for (String s : (List<String>) arrayList) {
            boolean granted = checkPermissionGranted(context, s) == PackageManager.PERMISSION_GRANTED;
            Log.d("PermissionInternal", "权限 " + s + (granted ? "已授权" : "无权限"));
            if (granted) {
                // The contains checks keep a permission from being listed twice if this method
                // runs again on the same lists.
                if (!this.granted.contains(s)) {
                    this.granted.add(s);
                }
            } else {
                if (!denied.contains(s)) {
                    denied.add(s);
                }
            }

        }
        // After this, denied holds every permission not yet granted, which is exactly the set the
        // first dialog asks for.
        return denied.size() == 0;
    }

    /**
     * 第一次申请权限提示
     * ”确定“ -> 申请没有被永久拒绝的权限
     * “取消” -> 取消申请
     *
     * @param context Activity
     */
    private void showFirstTipsDialog(Context context) {
        // The message is tipTexts[0], followed by a colon and each non-empty tip of a denied
        // permission wrapped in <b> tags when there is at least one. For example, a single tip
        // "Storage" gives tipTexts[0] + ": <b>Storage</b> ", which Html.fromHtml renders.
        StringBuilder msg = new StringBuilder(tipTexts[0]);
        StringBuilder msgNumbers = new StringBuilder();
        for (int i = 0; i < denied.size(); i++) {
            if (!TextUtils.isEmpty((CharSequence) tipsByPermission.get(denied.get(i)))) {
                msgNumbers.append(" <b>").append((String) tipsByPermission.get(denied.get(i))).append("</b> ");
            }
        }
        if (!TextUtils.isEmpty(msgNumbers)) {
            msg.append(":").append(msgNumbers);
        }

        Log.d("PermissionInternal", "First Tips:\n" + msg);
        // The dialog cannot be cancelled, so back or an outside tap does not dismiss it; only a
        // button ends it.
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(Html.fromHtml(msg.toString()))
                .setCancelable(false)
                .setPositiveButton(getLocalizedText("wellevia_permission_perm_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks the system for every permission still in denied; the answer arrives
                        // through onPermissionsResult.
                        requestDeniedPermissions(activity, denied);
                    }
                })
                .setNegativeButton(getLocalizedText("wellevia_permission_perm_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling reports the lists as they are, with ungranted permissions
                        // still in denied.
                        notifyResult();
                    }
                })
                .create()
                .show();
    }


    /**
     * 申请系统权限
     * [多个权限]
     *
     * @param activity Activity
     * @param denied   没有被永久拒绝的权限
     */
    private void requestDeniedPermissions(Activity activity, List denied) {
        // The list entries come from the map keys, which callers supply as Strings, so the array
        // cast holds.
        requestSystemPermissions(activity, (String[]) denied.toArray(new String[0]), this.requestCode);
    }


    /**
     * 动态申请权限
     *
     * @param requestCode 请求码
     */
    private void requestSystemPermissions(Activity activity, String[] permissions, int requestCode) {
        // The result is delivered to the activity's onRequestPermissionsResult with this same
        // code.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * 再次申请遭到拒绝的权限，弹出提示框
     * “确定” -> 再次申请
     * “取消” -> 结束申请并回调结果
     *
     * @param context Activity
     */
    private void showRetryDialog(Context context) {
        // Denied tips come first and permanently denied tips follow them after one colon. For
        // example, denied "Camera" and permanently denied "Mic" give tipTexts[1] + ":
        // <b>Camera</b>  <b>Mic</b> ".
        StringBuilder msg = new StringBuilder(tipTexts[1]);
        StringBuilder msgNumbers = new StringBuilder();
        StringBuilder positiveErrorMsgNumbers = new StringBuilder();
        for (int i = 0; i < denied.size(); i++) {
            if (!TextUtils.isEmpty((CharSequence) tipsByPermission.get(denied.get(i)))) {
                msgNumbers.append(" <b>").append((String) tipsByPermission.get(denied.get(i))).append("</b> ");
            }
        }
        for (int i = 0; i < permanentlyDenied.size(); i++) {
            if (!TextUtils.isEmpty((CharSequence) tipsByPermission.get(permanentlyDenied.get(i)))) {
                positiveErrorMsgNumbers.append(" <b>").append((String) tipsByPermission.get(permanentlyDenied.get(i))).append("</b> ");
            }
        }
        if (!TextUtils.isEmpty(msgNumbers)) {
            msg.append(":").append(msgNumbers).append(positiveErrorMsgNumbers);
        }
        // 仅仅是被拒绝的权限中包含被永久拒绝的权限
        if (TextUtils.isEmpty(msgNumbers) && !TextUtils.isEmpty(positiveErrorMsgNumbers)) {
            msg.append(":").append(positiveErrorMsgNumbers);
        }

        Log.d("PermissionInternal", "Retry Tips:\n" + msg);
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(Html.fromHtml(msg.toString()))
                .setCancelable(false)
                .setPositiveButton(getLocalizedText("wellevia_permission_perm_retry"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry asks again only for denied; permanently denied permissions are not
                        // requested again.
                        requestDeniedPermissions(activity, denied);
                    }
                })
                .setNegativeButton(getLocalizedText("wellevia_permission_perm_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyResult();
                    }
                })
                .create()
                .show();
    }

    /**
     * 权限被永久拒绝后，提供“去系统设置”页面提醒
     * "去设置" -> 打开设置页面
     * "取消" -> 结束申请并回调结果
     *
     * @param context          Activity
     * @param permanentlyDenis ArrayList<String>
     */
    private void showPermanentlyDeniedDialog(Context context, List permanentlyDenis) {
        // Uses the same format as the first dialog, but with tipTexts[2] and the passed list.
        StringBuilder msg = new StringBuilder(tipTexts[2]);
        StringBuilder msgNumbers = new StringBuilder();
        for (int i = 0; i < permanentlyDenis.size(); i++) {
            if (!TextUtils.isEmpty((CharSequence) tipsByPermission.get(permanentlyDenis.get(i)))) {
                msgNumbers.append(" <b>").append((String) tipsByPermission.get(permanentlyDenis.get(i))).append("</b> ");
            }
        }
        if (!TextUtils.isEmpty(msgNumbers)) {
            msg.append(":").append(msgNumbers);
        }

        Log.d("PermissionInternal", "PermanentlyDenied Tips:\n" + msg);
        // showSettings decides between a button that opens the app details screen and a single
        // confirm button that ends the flow.
        if (showSettings) {
            new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setCancelable(false)
                    .setMessage(Html.fromHtml(msg.toString()))
                    .setPositiveButton(getLocalizedText("wellevia_permission_perm_settings"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 跳转到系统设置权限页面
                            openAppSettings();
                        }
                    })
                    .setNegativeButton(getLocalizedText("wellevia_permission_perm_cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            notifyResult();
                        }
                    })
                    .create()
                    .show();
        } else {
            new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setCancelable(false)
                    .setMessage(Html.fromHtml(msg.toString()))
                    .setPositiveButton(getLocalizedText("wellevia_permission_perm_confirm"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming reports the result at once, with these permissions still
                            // listed as permanently denied.
                            notifyResult();
                        }
                    })
                    .create()
                    .show();

        }
    }


    /**
     * 跳转应用程序信息详情设置界面
     */
    private void openAppSettings() {
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        // Started from the support activity, whose onActivityResult forwards the result to
        // onSettingsResult.
        activity.startActivityForResult(intent, settingsRequestCode);
    }

    /**
     * 判断是否被永久拒绝
     *
     * @param activity 要申请权限的Activity
     * @param perm     申请失败的权限
     * @return true:  永久拒绝； false: 申请失败，尚未达到永久拒绝
     */
    private boolean isPermanentlyDenied(Activity activity, String perm) {
        // This is used only after a denial: if the system no longer asks for a rationale, the
        // denial is counted as permanent.
        boolean shouldShowRationale = shouldShowRationale(activity, perm);
        return !shouldShowRationale;
    }


    /**
     * 动态申请权限结果回调
     *
     * @param requestCode 请求码
     */
    void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying any other request code are ignored entirely.
        if (requestCode == this.requestCode) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // A grant moves the permission from denied to granted. A grant for a
                    // permission not in denied, or already in granted, is only logged and skipped.
                    if (!granted.contains(permission) && denied.contains(permission)) {
                        granted.add(permission);
                        denied.remove(permission);
                    } else {
                        Log.e("PermissionInternal", "onRequestPermissionsResult:::ERROR");
                        continue;
                    }
                } else {
                    // 判断是否被`永久拒绝`或者`禁止提醒`
                    boolean permanentlyDenied = isPermanentlyDenied(activity,permission);
                    // A denial that still gets a rationale stays in denied. A permanent one moves
                    // from denied to permanentlyDenied, and only once.
                    boolean permanentlyDenied0 = permanentlyDenied && !this.permanentlyDenied.contains(permission) && denied.contains(permission);
                    if (permanentlyDenied0) {
                        Log.d("PermissionInternal", "永久拒绝：" + permission);
                        this.permanentlyDenied.add(permission);
                        denied.remove(permission);
                    }
                }
            }

            // The branch order decides the next step: any remaining denied permission leads to
            // retry, otherwise a permanent denial leads to the settings dialog, otherwise the
            // result is reported. When all three lists are empty, none of the branches runs.
            if (denied.size() != 0) {
                // 还有未授权的权限，弹窗提示
                showRetryDialog(activity);
            } else if (permanentlyDenied.size() != 0) {
                showPermanentlyDeniedDialog(activity, permanentlyDenied);
            } else if (granted.size() != 0) {
                notifyResult();
            }
        }
    }

    /**
     * 判断系统权限许可
     *
     * @param context Activity
     * @param perm    权限
     * @return PackageManager.PERMISSION_XXX
     */
    private int checkPermissionGranted(Context context, String perm) {
        // Checks against this process's own pid and uid, so the result is the app's own grant
        // state.
        return context.checkPermission(perm, android.os.Process.myPid(), android.os.Process.myUid());
    }

    void onSettingsResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == settingsRequestCode) {
            // This local flag is separate from the denied list field, which this method does not
            // touch.
            boolean denied = false; //用户是否在“设置”界面禁用了权限
            // Example: with permanentlyDenied [CAMERA, MIC] and only CAMERA enabled in settings,
            // CAMERA moves to granted through iterator.remove, MIC stays, and the dialog is shown
            // again listing only MIC.
            for (Iterator iterator = permanentlyDenied.iterator(); iterator.hasNext(); ) {
                String permission = (String) iterator.next();
                if (checkPermissionGranted(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                    iterator.remove();
                } else {
                    denied = true;
                }
            }
            if (denied) {
                //部分权限没有同意
                showPermanentlyDeniedDialog(activity, permanentlyDenied);
                return;
            }
            // Reached once every permanently denied permission is granted; resultCode and data are
            // not used.
            notifyResult();
        }
    }

    private boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * 回调申请结果，然后处理下一个请求并关闭页面
     */
    private void notifyResult() {
        PermissionUtil.PermissionCallback permissionCallback = callback;
        try {
            // The callback receives the live lists held by this flow.
            permissionCallback.onPermissionResult(granted, denied, permanentlyDenied);
        } finally {
            // Because of finally, a throwing callback still advances the queue and closes the
            // activity. processNext runs before finishing, so the next request may already be
            // dispatched while this activity closes.
            state.processNext();
            finishFlow();
        }

    }

    private void finishFlow() {
        // The support activity's onDestroy reads this flag and, seeing the result already
        // delivered, skips its all-denied fallback.
        state.setCallbackInvoked(true);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }


}
