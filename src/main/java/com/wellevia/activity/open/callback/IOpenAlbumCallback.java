/*
 * Outcome of an album pick: the chosen media, or a code and message (cancelled, failed).
 */
package com.wellevia.activity.open.callback;

import com.wellevia.album.bean.MediaInfo;

import java.util.List;

public interface IOpenAlbumCallback {
    void onSuccess(List<MediaInfo> list);

    void onFail(int code, String msg);
}
