/*
 * Open entry of the runtime-permission flow, for the game (through the facade) and for web pages.
 * It turns the callers' arguments into one request of the newapi flow (PermissionUtil ->
 * PermissionSupportActivity -> PermissionRequestFlow: tips, system dialog, retry, settings) and
 * reports the permissions left ungranted to an OnePermissionListener.
 */
package com.wellevia.permission.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.wellevia.permission.newapi.PermissionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OnePermissionUtil {
    private static final String TAG = "OnePermissionUtil";

    public static boolean checkSelfPermission(Context context, String permission) {
        return context != null && !TextUtils.isEmpty(permission)
                && context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The game's request: the rationale is the text of each of the flow's three dialogs (first
     * ask, retry, settings).
     */
    public static void requestPermission(Activity activity, String rationale, String[] permissions, OnePermissionListener listener) {
        requestPermission(activity, permissions, new String[]{rationale, rationale, rationale}, listener);
    }

    /**
     * A page's request: the permissions with the flow's three tips (first ask, retry, settings).
     */
    public static void requestPermission(Activity activity, String[] permissions, String[] tips, OnePermissionListener listener) {
        LinkedHashMap<String, String> perms = new LinkedHashMap<>();
        for (String permission : permissions) {
            perms.put(permission, "");
        }
        PermissionUtil.requestPermission(activity, true, tips, perms, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> granted, List<String> denied, List<String> permanentDenied) {
                List<String> rejected = new ArrayList<>(denied);
                rejected.addAll(permanentDenied);
                if (listener != null) {
                    listener.onPermissionResult(TextUtils.join(",", rejected), rejected.isEmpty());
                }
            }
        });
    }

    public static void openApplicationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * The permissions the app declares, each with its grant state, as the JSON array the engine's
     * bridge reads: [{"id": ..., "granted": ...}].
     */
    public static String getPermissions(Context context) {
        JSONArray list = new JSONArray();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    list.put(new JSONObject().put("id", permission).put("granted", checkSelfPermission(context, permission)));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getPermissions: " + e.getMessage());
        }
        return list.toString();
    }
}
