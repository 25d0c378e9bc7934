/*
 * Static entry points that launch helper Activities for permission requests. Multi-permission
 * requests go into a FIFO queue handled one at a time. processNextRequest inspects the head: if
 * any permission is missing, it starts PermissionSupportActivity and returns, and
 * PermissionFlowHandler calls it again when that flow ends. If everything is granted, it reports
 * directly, drops the head and recurses. The single and special paths skip the queue and keep
 * their arguments in the static singlePermissionBean.
 */
package com.wellevia.global.core.moudle.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PermissionUtil2 {
    private static final String TAG = "---PermissionUtil---";

    public static final String DATA_BEAN_KEY = "data_bean";

    /**
     * Status codes for SinglePermissionCallback.onResult. Only STATUS_GRANTED is produced in this
     * class.
     */
    public static final int STATUS_GRANTED = 0;
    public static final int STATUS_DENIED = 1;
    public static final int STATUS_RETRY = 2;
    /**
     * Shared static state. isRequesting stays true while a chain of processNextRequest calls is
     * running, so a later requestPermissions call only enqueues its request.
     */
    static Queue<PermissionBean> requestQueue = new LinkedList<>();
    static boolean isRequesting;
    /**
     * Overwritten by each requestPermissions call, so the latest caller's Activity launches the
     * host. It is cleared when the queue drains.
     */
    static Activity currentActivity;

    /**
     * Holds only the most recent single or special request. A second call before the first
     * finishes replaces it.
     */
    static SinglePermissionBean singlePermissionBean;

    public interface SinglePermissionCallback {
        void onResult(int status);
    }

    /**
     * A permission that is already held is answered synchronously with STATUS_GRANTED, and no
     * Activity starts. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start one.
     */
    public static void requestSinglePermission(Context context, boolean isShowSetting, String[] tips, String permissionName, String permissionManifest, SinglePermissionCallback callback) {

        if (context.checkSelfPermission(permissionManifest) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(PermissionUtil2.STATUS_GRANTED);
            return;
        }
        singlePermissionBean = new SinglePermissionBean(isShowSetting, tips, permissionName, permissionManifest, callback);
        Intent intent = new Intent(context, SinglePermissionSupportActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startSpecialPermission(Context context, String[] tips, String permissionName, String intentAction, SinglePermissionCallback callback) {
        // Always shows settings, and stores intentAction in the slot that the single path uses for
        // the manifest permission.
        singlePermissionBean = new SinglePermissionBean(true, tips, permissionName, intentAction, callback);
        Intent intent = new Intent(context, SpecialPermissionSupportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void requestPermissions(Activity activity, boolean isShowSetting, String[] tips, LinkedHashMap<String, String> perms, PermissionResultCallback callbacks) {
        PermissionBean request = new PermissionBean(isShowSetting, tips, perms, callbacks);
        requestQueue.add(request);
        currentActivity = activity;
        if (!isRequesting) {
            isRequesting = true;
            processNextRequest();
        }
    }

    static void processNextRequest() {
        if (!requestQueue.isEmpty()) {
            // peek leaves the request at the head while its Activity runs. This method removes it
            // only in the all-granted branch.
            PermissionBean req = requestQueue.peek();
            for (String perm : req.getPerms().keySet()) {
                if (currentActivity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(currentActivity, PermissionSupportActivity.class);
                    currentActivity.startActivity(intent);
                    currentActivity.overridePendingTransition(0, 0);
                    return;// 如果有任何一个权限未授权，则打开新的全透明页面
                }
            }
            // 如果所有权限都已经授权，直接回调
            req.getCallbacks().onPermissionResult(new ArrayList<>(req.getPerms().keySet()), new ArrayList<>(), new ArrayList<>()); // 传递所有权限作为已授予权限
            requestQueue.poll(); // 移除已处理的请求
            processNextRequest(); // 处理下一个请求
            Log.d(TAG, "requestPermission: 已有权限，直接回调，不打开新页面检查");
        } else {
            // An empty queue ends the chain. Clearing the flag lets the next requestPermissions
            // call start processing again.
            currentActivity = null;
            isRequesting = false;
        }
    }


    public interface PermissionResultCallback {
        void onPermissionResult(List<String> granted, List<String> denied, List<String> deniedForever);
    }


    private PermissionUtil2() {
    }
}
