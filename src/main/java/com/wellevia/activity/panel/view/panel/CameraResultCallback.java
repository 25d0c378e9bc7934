/*
 * Passes a result from ActivityResultHelper on to the host's browser, calling both of the
 * browser's result methods.
 */
package com.wellevia.activity.panel.view.panel;

import android.content.Intent;

import com.wellevia.activity.widget.ActivityResultHelper;

class CameraResultCallback implements ActivityResultHelper.ActivityResultCallback2 {
    final CameraPermissionCallback permissionCallback;

    CameraResultCallback(CameraPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no host the result is dropped. With no browser, nothing is forwarded either.
        if (this.permissionCallback.handler.activityHost == null) {
            return;
        }
        if (this.permissionCallback.handler.activityHost.getBrower() != null) {
            // The full request and result codes go to onActivityResult first, then the result code
            // and data go to onActivityResultInternal.
            this.permissionCallback.handler.activityHost.getBrower().onActivityResult(requestCode, resultCode, data);
            this.permissionCallback.handler.activityHost.getBrower().onActivityResultInternal(resultCode, data);
        }
    }
}
