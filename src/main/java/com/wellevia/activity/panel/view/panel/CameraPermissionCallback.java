/*
 * Starts camera capture once the camera permission request returns with at least one permission
 * granted. When the host has a current fragment, the fragment launches the intent from
 * createCameraIntent with request code 310, the code EmotionExternalPanel.onActivityResult checks.
 * Otherwise ActivityResultHelper starts the same camera intent from the current activity with
 * request code 310, and sends the result to CameraResultCallback.
 */
package com.wellevia.activity.panel.view.panel;

import android.app.Fragment;

import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.widget.ActivityResultHelper;
import com.wellevia.permission.newapi.PermissionUtil;

import java.util.List;

class CameraPermissionCallback implements PermissionUtil.PermissionCallback {
    final MoreFunctionHandler handler;

    CameraPermissionCallback(MoreFunctionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPermissionResult(List<String> permissionsThatGranted, List<String> permissionsThatDeniedNotAsk, List<String> permissionsThatDenied) {
        Logger.d("openImageEditWithImageData onPermissionResult grant = " + permissionsThatGranted);
        // Any granted permission is enough to continue. A null or empty granted list means nothing
        // is launched, and the denied lists are not read.
        if (permissionsThatGranted != null && permissionsThatGranted.size() > 0) {
            if (this.handler.activityHost.getCurrentFragment() != null) {
                // Any exception from building the intent or starting the activity, such as having
                // no camera app, is logged and swallowed, so the user gets no feedback.
                try {
                    Fragment cfragment = this.handler.activityHost.getCurrentFragment();
                    cfragment.startActivityForResult(this.handler.panel.createCameraIntent(this.handler.activityHost), 310);
                } catch (Exception e) {
                    Logger.d((new StringBuilder()).append("openCamera exception = ").append(e.getMessage()).toString());
                }
            } else {
                ActivityResultHelper.getInstance().startActivityForResult(this.handler.activityHost.getCurrentActivity(), this.handler.panel.createCameraIntent(this.handler.activityHost), 310, new CameraResultCallback(this));
            }

        }
    }
}
