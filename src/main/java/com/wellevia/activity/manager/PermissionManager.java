/*
 * The permission requests of the page actions, through the SDK's permission flow
 * (newapi.PermissionUtil, with its three tips and the settings step): requestPermission asks for
 * the storage write permission (the media permissions from Android 13 on), requestStoragePermission
 * for the storage read permission (likewise), requestCameraPermission for the camera.
 */
package com.wellevia.activity.manager;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.wellevia.permission.newapi.PermissionUtil;

import java.util.LinkedHashMap;

/**
 * Builds a permission set with display names plus three tip texts for each kind of request, then
 * hands them with the activity and callback to PermissionUtil.requestPermission. Both storage
 * requests go through request. On Android 13 and up, for an app that also targets 13 or up,
 * request asks for the image and video media permissions instead of the given storage permission.
 * The camera request builds its set directly.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void requestPermission(Activity activity, PermissionUtil.PermissionCallback callback) {
        request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, ResourceHelper.WRITE_STORAGE_PERMISSION_NAME, callback);
    }

    public void requestStoragePermission(Activity activity, PermissionUtil.PermissionCallback callback) {
        request(activity, Manifest.permission.READ_EXTERNAL_STORAGE, ResourceHelper.READ_STORAGE_PERMISSION_NAME, callback);
    }

    public void requestCameraPermission(Activity activity, PermissionUtil.PermissionCallback callback) {
        // Maps each permission to its display name; the linked map keeps the order in which they
        // were added.
        LinkedHashMap<String, String> perms = new LinkedHashMap<>();
        perms.put(Manifest.permission.CAMERA, ResourceHelper.getString(activity, ResourceHelper.CAMERA_PERMISSION_NAME));
        String tip = ResourceHelper.getString(activity, "wp_act_tip_open_camera_permission");
        // Three tips: the feature tip, a retry tip, then the feature tip again.
        String[] tips = {tip, ResourceHelper.getString(activity, "wp_act_tip_retry_permission"), tip};
        PermissionUtil.requestPermission(activity, true, tips, perms, callback);
    }

    private void request(Activity activity, String storagePermission, String storageName, PermissionUtil.PermissionCallback callback) {
        LinkedHashMap<String, String> perms = new LinkedHashMap<>();
        // Both levels are checked: the media permissions exist from API 33, and an app targeting
        // an older level still asks for the storage permission even on a newer device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            perms.put(Manifest.permission.READ_MEDIA_IMAGES, ResourceHelper.getString(activity, ResourceHelper.MEDIA_IMAGES_PERMISSION_NAME));
            perms.put(Manifest.permission.READ_MEDIA_VIDEO, ResourceHelper.getString(activity, ResourceHelper.MEDIA_VIDEO_PERMISSION_NAME));
        } else {
            // Below that level only the given storage permission is asked for, so the write and
            // read requests differ only here.
            perms.put(storagePermission, ResourceHelper.getString(activity, storageName));
        }
        String tip = ResourceHelper.getString(activity, "wp_act_tip_read_write_storage");
        String[] tips = {tip, ResourceHelper.getString(activity, "wp_act_tip_retry_permission"), tip};
        PermissionUtil.requestPermission(activity, true, tips, perms, callback);
    }
}
