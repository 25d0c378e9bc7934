/*
 * A reply to the page in the bridge's shape {code, message, result}, serialised with Gson; and
 * the events of the image picker (onImagePickerResult: cancelled, uploaded avatar / video /
 * images with their URLs, failed) and of the album upload (onAlbumUploadResult).
 */
package com.wellevia.activity.moment.jsaction.bean;

import com.wellevia.activity.media.bean.MediasInfo;

import java.util.ArrayList;
import java.util.List;

public class JsActionResult<T> {
    public int code;
    public String message;
    public T result;

    public JsActionResult(int code, String message, T result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

    /** The answer of getLoginData: success with the player's login data. */
    public static <T> JsActionResult<T> createGetLoginDataResult(T loginData) {
        return new JsActionResult<>(0, "success", loginData);
    }

    public static final String PICKER_EVENT = "onImagePickerResult";
    public static final String ALBUM_EVENT = "onAlbumUploadResult";

    /** What the picker uploaded: kind (avatar, video, images) and the URLs. */
    public static class PickedMedia {
        public String type;
        public List<String> urls = new ArrayList<>();

        PickedMedia(String type, List<MediasInfo> medias) {
            this.type = type;
            for (MediasInfo media : medias) {
                urls.add(media.getMediaResult().getUrl());
            }
        }
    }

    /** An album pick the page asked for (timestamp, media type, id) and, once uploaded, its file and URL. */
    public static class AlbumUploadBean {
        public String timestamp;
        public int mediaType;
        public String id;
        public String path;
        public String url;

        public AlbumUploadBean(String timestamp, int mediaType, String id) {
            this.timestamp = timestamp;
            this.mediaType = mediaType;
            this.id = id;
        }
    }

    public static JsAction<JsActionResult<PickedMedia>> cancelUploadingFiles() {
        return new JsAction<>(PICKER_EVENT, new JsActionResult<PickedMedia>(-1, "cancel", null));
    }

    public static JsAction<JsActionResult<PickedMedia>> createAvatarResult(MediasInfo media) {
        return picked("avatar", java.util.Collections.singletonList(media));
    }

    public static JsAction<JsActionResult<PickedMedia>> createVideoResult(MediasInfo media) {
        return picked("video", java.util.Collections.singletonList(media));
    }

    public static JsAction<JsActionResult<PickedMedia>> createImagesResult(List<MediasInfo> medias) {
        return picked("images", medias);
    }

    public static JsAction<JsActionResult<PickedMedia>> createFailFinishResult(int code, String message) {
        return new JsAction<>(PICKER_EVENT, new JsActionResult<PickedMedia>(code, message, null));
    }

    public static JsAction<JsActionResult<AlbumUploadBean>> cancelAlbumStartUploading(String timestamp, int mediaType,
                                                                                      String id, int code, String message) {
        return new JsAction<>(ALBUM_EVENT, new JsActionResult<>(code, message, new AlbumUploadBean(timestamp, mediaType, id)));
    }

    public static JsAction<JsActionResult<AlbumUploadBean>> albumUploaded(AlbumUploadBean bean) {
        return new JsAction<>(ALBUM_EVENT, new JsActionResult<>(0, "success", bean));
    }

    private static JsAction<JsActionResult<PickedMedia>> picked(String type, List<MediasInfo> medias) {
        return new JsAction<>(PICKER_EVENT, new JsActionResult<>(0, "success", new PickedMedia(type, medias)));
    }
}
