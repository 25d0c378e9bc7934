/*
 * Stand-in for the album library's pick (com.wellevia.album, not served): start() reads the
 * device's media store (images, videos or audio of the chosen types, newest first) and shows them
 * in a multiple-choice list; OK hands the chosen ones (at most maxCount) to the callback, cancel
 * or an empty store answers onCancel. Gif, camera, crop and landscape settings are kept and
 * change nothing here.
 */
package com.wellevia.album.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.wellevia.album.bean.MediaInfo;
import com.wellevia.album.bean.MediaType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectedAction {

    /** What the pick answers. */
    public interface SelectCallback {
        void onSelected(List<MediaInfo> medias);

        void onCancel();
    }

    private final List<MediaType> types = new ArrayList<>();
    private int maxCount = 1;
    private SelectCallback callback;
    private boolean showGif;
    private boolean showCamera;
    private boolean useCrop;
    private boolean landscape;

    public SelectedAction setMediaTypes(MediaType... mediaTypes) {
        types.clear();
        types.addAll(Arrays.asList(mediaTypes));
        return this;
    }

    public SelectedAction setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    public SelectedAction setCallback(SelectCallback callback) {
        this.callback = callback;
        return this;
    }

    public SelectedAction setShowGif(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    public SelectedAction setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public SelectedAction setUseCrop(boolean useCrop) {
        this.useCrop = useCrop;
        return this;
    }

    public SelectedAction useScreenOrientationLandscape() {
        landscape = true;
        return this;
    }

    public void start(Activity activity) {
        final List<MediaInfo> found = new ArrayList<>();
        for (MediaType type : types.isEmpty() ? Arrays.asList(MediaType.IMAGE) : types) {
            query(activity, type, found);
        }
        if (found.isEmpty()) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        String[] names = new String[found.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = found.get(i).path.substring(found.get(i).path.lastIndexOf('/') + 1);
        }
        final boolean[] checked = new boolean[names.length];
        new AlertDialog.Builder(activity)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    List<MediaInfo> chosen = new ArrayList<>();
                    for (int i = 0; i < checked.length && chosen.size() < maxCount; i++) {
                        if (checked[i]) {
                            chosen.add(found.get(i));
                        }
                    }
                    if (callback != null) {
                        if (chosen.isEmpty()) {
                            callback.onCancel();
                        } else {
                            callback.onSelected(chosen);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    private static void query(Activity activity, MediaType type, List<MediaInfo> out) {
        Uri uri = type == MediaType.VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : type == MediaType.AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                MediaInfo media = new MediaInfo();
                media.path = cursor.getString(0);
                media.mediaType = type.mediaType;
                if (media.path != null) {
                    out.add(media);
                }
            }
        } catch (RuntimeException e) {
            // no media store access: nothing to offer
        }
    }
}
