/*
 * Handles the album picker's result for the panel. It hides the bottom view, then sends the first
 * selected item by media type. A video first goes through VideoUtil.getVideoInfo, which calls
 * VideoResultCallback to send it; an image is sent straight away with ChatApi.sendImage.
 */
package com.wellevia.activity.panel.view.panel;

import com.wellevia.activity.chat.ChatApi;
import com.wellevia.activity.open.callback.IOpenAlbumCallback;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.VideoUtil;
import com.wellevia.album.bean.MediaInfo;

import java.util.List;

class AlbumResultCallback implements IOpenAlbumCallback {
    final MoreFunctionHandler handler;

    AlbumResultCallback(MoreFunctionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(List<MediaInfo> list) {
        // The panel is reached through the MoreFunctionHandler that created this callback.
        if (this.handler.panel.emotionView != null) {
            this.handler.panel.emotionView.hideBottomView();
        }

        Logger.d("EmotionExternalImp openSelectAlbum mediaInfo = " + list);
        // mediaType 2: video, 1: image
        if (list.get(0).mediaType == 2) {
            VideoUtil.getVideoInfo(this.handler.activityHost.getCurrentActivity(), list.get(0).path, new VideoResultCallback(this, list));
        } else if (list.get(0).mediaType == 1) {
            // An image is sent by its getShowPath() value, not by its raw path.
            ChatApi.getInstance().sendImage(list.get(0).getShowPath(), new ImageSendCallback(this));
        }

    }

    @Override
    public void onFail(int i, String s) {
        // An album failure is only logged; the user sees nothing.
        Logger.e("EmotionExternalImp MORE_FUNCTION_ALBUM onFail code = " + i + ", msg = " + s);
    }
}
