/*
 * Outcome of an image from the chat panel's album: a failure is shown as a toast.
 */
package com.wellevia.activity.panel.view.panel;

import android.app.Activity;
import android.widget.Toast;

import com.wellevia.activity.chat.callback.ICustomerServiceSendMsgCallback;

class ImageSendCallback implements ICustomerServiceSendMsgCallback {

    final AlbumResultCallback albumCallback;

    ImageSendCallback(AlbumResultCallback albumCallback) {
        this.albumCallback = albumCallback;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(int code, String msg) {
        Activity activity = albumCallback.handler.activityHost.getCurrentActivity();
        if (activity != null) {
            Toast.makeText(activity, code + "发送失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }
}
