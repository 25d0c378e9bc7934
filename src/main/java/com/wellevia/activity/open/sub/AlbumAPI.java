/*
 * The album for the pages and the chat panel, on the album library (com.wellevia.album):
 * openActAlbum picks images and/or videos as an AlbumBean asks (compressing picked images when
 * asked) and answers an IOpenAlbumCallback. The library's video cropping needs a licence, which
 * this build does not hold (ismHasLicense false).
 */
package com.wellevia.activity.open.sub;

import android.app.Activity;

import com.wellevia.activity.bean.open.AlbumBean;
import com.wellevia.activity.open.callback.IOpenAlbumCallback;
import com.wellevia.activity.utils.ImageFileUtils;
import com.wellevia.activity.utils.Logger;
import com.wellevia.album.AlbumManager;
import com.wellevia.album.action.SelectedAction;
import com.wellevia.album.bean.MediaInfo;
import com.wellevia.album.bean.MediaType;

import java.io.File;
import java.util.List;

public class AlbumAPI {

    private static final AlbumAPI INSTANCE = new AlbumAPI();

    private boolean mHasLicense;

    public static AlbumAPI getInstance() {
        return INSTANCE;
    }

    private AlbumAPI() {
    }

    /** Whether the album's licensed features (video cropping) are on. */
    public boolean ismHasLicense() {
        return mHasLicense;
    }

    /** Binds the album to activity; false without one. */
    public boolean init(Activity activity) {
        return activity != null;
    }

    public void openActAlbum(final Activity activity, final AlbumBean bean, final IOpenAlbumCallback callback) {
        init(activity);
        SelectedAction action = AlbumManager.doSelected().setMaxCount(bean.getMaxCount()).setUseCrop(bean.isNeedCut());
        if (bean.getOpenType() == 1) {
            action.setMediaTypes(MediaType.IMAGE);
        } else if (bean.getOpenType() == 2) {
            action.setMediaTypes(MediaType.VIDEO);
        } else {
            action.setMediaTypes(MediaType.IMAGE, MediaType.VIDEO);
        }
        action.setCallback(new SelectedAction.SelectCallback() {
            @Override
            public void onSelected(List<MediaInfo> medias) {
                if (bean.isNeedCompress()) {
                    for (MediaInfo media : medias) {
                        File file = media.mediaType == MediaType.IMAGE.mediaType
                                ? ImageFileUtils.compressImage(activity, media.path, -1, -1, -1) : null;
                        if (file != null) {
                            media.path = file.getAbsolutePath();
                        }
                    }
                }
                Logger.d("AlbumAPI picked " + medias);
                if (callback != null) {
                    callback.onSuccess(medias);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onFail(-1, "cancel");
                }
            }
        });
        action.start(activity);
    }
}
