/*
 * The page's openImagePicker request (parsed with Gson from the custom action's data): which media
 * to show (showMediaType 1 images, 2 videos, else both) and what the pick is for (uploadType
 * "avatar", else images or a video).
 */
package com.wellevia.activity.moment.jsaction.bean;

import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.media.scanner.MediaType;

public class ImagePickerBean {

    private int showMediaType;
    private String uploadType;

    public int getShowMediaType() {
        return showMediaType;
    }

    public boolean isAvatar() {
        return "avatar".equals(uploadType);
    }

    public boolean isVideo(MediasInfo media) {
        return media != null && media.getMediaType() == MediaType.VIDEO;
    }
}
