/*
 * Turns the keyboard's "more function" taps into album or camera actions. The handler keeps the
 * panel and host so the callbacks it creates can reach both. Album taps open the picker straight
 * away. Camera taps go through a permission request first, and CameraPermissionCallback launches
 * the camera.
 */
package com.wellevia.activity.panel.view.panel;

import com.wellevia.activity.ActivityHost;
import com.wellevia.activity.bean.open.AlbumBean;
import com.wellevia.activity.manager.PermissionManager;
import com.wellevia.activity.open.sub.AlbumAPI;
import com.wellevia.activity.utils.Logger;

class MoreFunctionHandler implements EmotionEvents.MoreFunctionListener {
    /**
     * Package-visible so AlbumResultCallback and CameraPermissionCallback can read both the panel
     * and the host.
     */
    final EmotionExternalPanel panel;
    final ActivityHost activityHost;

    MoreFunctionHandler(EmotionExternalPanel panel, ActivityHost activityHost) {
        this.panel = panel;
        this.activityHost = activityHost;
    }

    @Override
    public void onMoreFunctionClick(EmotionEvents.MoreFunctionType type) {
        // 拉起外部相册或者相机
        if (type == EmotionEvents.MoreFunctionType.MORE_FUNCTION_ALBUM) { // 选择外部相册
            // The picker opens with open type 0, allows up to 9 items, skips compression and
            // enables cropping.
            AlbumBean.Builder bean = new AlbumBean.Builder();
            bean.setOpenType(0);
            bean.setMaxCount(9);
            bean.isNeedCompress(false);
            bean.isNeedCut(true);
            AlbumAPI.getInstance().openActAlbum(this.activityHost.getCurrentActivity(), bean.build(), new AlbumResultCallback(this));
        } else if (type == EmotionEvents.MoreFunctionType.MORE_FUNCTION_CAMERA) {
            Logger.d("openCamera");
            // The camera is never opened directly; the launch waits for the permission result.
            // Other function types are ignored.
            PermissionManager.getInstance().requestCameraPermission(this.activityHost.getCurrentActivity(), new CameraPermissionCallback(this));
        }
    }
}
