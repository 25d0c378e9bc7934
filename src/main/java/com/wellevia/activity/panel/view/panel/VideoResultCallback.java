/*
 * Receives the metadata of a video picked from the album and sends that video through
 * ChatApi.sendVideo. It takes the path, duration and cover from the first MediaInfo in the album
 * list, and the size and dimensions from VideoUtil's result.
 */
package com.wellevia.activity.panel.view.panel;

import com.wellevia.activity.chat.ChatApi;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.VideoUtil;
import com.wellevia.album.bean.MediaInfo;

import java.util.List;

class VideoResultCallback implements VideoUtil.VideoInfoCallback {
    /**
     * A raw list holding the album's MediaInfo entries; only element 0 is read.
     */
    final List mediaList;
    final AlbumResultCallback albumCallback;

    VideoResultCallback(AlbumResultCallback albumCallback, List mediaList) {
        this.albumCallback = albumCallback;
        this.mediaList = mediaList;
    }

    @Override
    public void onVideoInfo(VideoUtil.VideoInfo videoInfo) {
        Logger.d("EmotionExternalImp onResult videoInfo = " + videoInfo);
        // When VideoUtil returns no info, the video is not sent.
        if (videoInfo != null) {
            // The duration is computed again from the file path by VideoUtil.getVideoDuration
            // instead of taken from videoInfo.
            ChatApi.getInstance().sendVideo(((MediaInfo) this.mediaList.get(0)).path, VideoUtil.getVideoDuration(((MediaInfo) this.mediaList.get(0)).path), videoInfo.size, videoInfo.width, videoInfo.height,
                    ((MediaInfo) this.mediaList.get(0)).coverPath, new VideoSendCallback(this));
        }

    }
}
