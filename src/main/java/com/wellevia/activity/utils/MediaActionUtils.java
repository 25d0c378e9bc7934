/*
 * Media actions of the pages: album picks (showAlbumPicker: images, videos, both or audio; each
 * picked file is uploaded with MediaUploader and reported to the page as onAlbumUploadResult with
 * the page's timestamp, media type and id, and as the action's reply); editing a local file in an
 * app that takes ACTION_EDIT (the reply carries the file, changed in place or the editor's
 * result; no editor: "edit cancelled"); sharing the rendered share page (a picture of the page's
 * web view through the system share sheet).
 */
package com.wellevia.activity.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.wellevia.activity.ActivityHost;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.media.upload.MediaUploader;
import com.wellevia.activity.models.AlbumPickerInfo;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.NativeFileInfo;
import com.wellevia.activity.moment.jsaction.bean.JsActionResult;
import com.wellevia.activity.widget.ActivityResultHelper;
import com.wellevia.album.action.SelectedAction;
import com.wellevia.album.bean.MediaInfo;
import com.wellevia.album.bean.MediaType;
import com.wellevia.jsbridge.JsCallback;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

/**
 * Wires the page's media actions to platform and SDK helpers. The open* methods only set the media
 * types on the given action and attach a callback. Each picked medium goes through
 * pickedMediaResult, which uploads it alone and sends an albumUploaded or
 * cancelAlbumStartUploading bean, as JSON, through reply. The edit* methods hand a FileProvider
 * URI to an editor through ActivityResultHelper and answer through FileActionUtils. sharePage
 * draws the web view into a PNG, stores it in MediaStore and opens the share chooser with that
 * URI.
 */
public class MediaActionUtils {

    /**
     * Request code handed to ActivityResultHelper for every edit; the result callback below does
     * not compare it, so the same code serves images, videos and audio.
     */
    private static final int REQUEST_EDIT = 10010;

    private MediaActionUtils() {
    }

    public static void openImageAlbum(Activity activity, SelectedAction action, AlbumPickerInfo info, JsCallback callback, String timestamp) {
        // setMediaTypes returns the action itself, so the configured action is what openAlbum
        // attaches its callback to.
        openAlbum(activity, action.setMediaTypes(MediaType.IMAGE), info, callback, timestamp);
    }

    public static void openVideoAlbum(Activity activity, SelectedAction action, AlbumPickerInfo info, JsCallback callback, String timestamp) {
        openAlbum(activity, action.setMediaTypes(MediaType.VIDEO), info, callback, timestamp);
    }

    public static void openMixedAlbum(Activity activity, SelectedAction action, AlbumPickerInfo info, JsCallback callback, String timestamp) {
        openAlbum(activity, action.setMediaTypes(MediaType.IMAGE, MediaType.VIDEO), info, callback, timestamp);
    }

    public static void openAudioAlbum(Activity activity, SelectedAction action, AlbumPickerInfo info, JsCallback callback, String timestamp) {
        openAlbum(activity, action.setMediaTypes(MediaType.AUDIO), info, callback, timestamp);
    }

    private static void openAlbum(final Activity activity, SelectedAction action, final AlbumPickerInfo info,
                                  final JsCallback callback, final String timestamp) {
        action.setCallback(new SelectedAction.SelectCallback() {
            @Override
            public void onSelected(List<MediaInfo> medias) {
                // Each medium is uploaded and reported on its own, so picking three files means
                // three uploads and up to three replies, and the same JsCallback may be called
                // several times.
                for (MediaInfo media : medias) {
                    pickedMediaResult(activity, media, info, callback, timestamp);
                }
            }

            @Override
            public void onCancel() {
                // Cancel answers with code -1 and message "cancel". Unlike pickedMediaResult, this
                // path reads info directly, so info must be non-null here.
                reply(JsonParser2.toJson(JsActionResult.cancelAlbumStartUploading(timestamp, info.mediaType, info.id,
                        -1, "cancel")), callback);
            }
        });
    }

    /** Uploads one picked medium and reports it to the page (event and reply). */
    public static void pickedMediaResult(Activity activity, final MediaInfo media, AlbumPickerInfo info,
                                         final JsCallback callback, String timestamp) {
        // With no picker info (a medium reported from elsewhere), the media type comes from the
        // medium and the id is "".
        final JsActionResult.AlbumUploadBean bean = new JsActionResult.AlbumUploadBean(timestamp,
                info == null ? media.mediaType : info.mediaType, info == null ? "" : info.id);
        // The show path is both echoed to the page in the bean and uploaded, so the page can match
        // the reply to what it displays.
        bean.path = media.getShowPath();
        final MediasInfo upload = new MediasInfo();
        upload.setPath(media.getShowPath());
        // The uploader takes a list; a one-element list keeps one upload, and one reply, per
        // medium.
        MediaUploader.uploadImages(activity, java.util.Collections.singletonList(upload), new MediaUploader.UploadListener() {
            @Override
            public void onSuccess() {
                // The URL is only read after success, from the result the uploader set on this
                // same MediasInfo.
                bean.url = upload.getMediaResult().getUrl();
                reply(JsonParser2.toJson(JsActionResult.albumUploaded(bean)), callback);
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure reuses the cancel shape, carrying the uploader's code and message with
                // the bean's timestamp, type and id.
                reply(JsonParser2.toJson(JsActionResult.cancelAlbumStartUploading(bean.timestamp, bean.mediaType,
                        bean.id, code, msg)), callback);
            }
        });
    }

    public static void editImage(Activity activity, NativeFileInfo info, JsCallback callback) {
        edit(activity, info, "image/*", callback);
    }

    public static void editVideo(Activity activity, NativeFileInfo info, JsCallback callback) {
        edit(activity, info, "video/*", callback);
    }

    public static void editAudio(Activity activity, NativeFileInfo info, JsCallback callback) {
        edit(activity, info, "audio/*", callback);
    }

    private static void edit(final Activity activity, final NativeFileInfo info, String mime, final JsCallback callback) {
        // The file is exposed through the activity pages' file provider with read and write
        // grants, so the editor can open the file and write it back in place.
        Intent intent = new Intent(Intent.ACTION_EDIT).setDataAndType(FileProvider.getUriForFile(activity, ShareUtils.FILE_AUTHORITY, new File(info.filePath)), mime)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ActivityResultHelper.getInstance().startActivityForResult(activity, intent, REQUEST_EDIT,
                new ActivityResultHelper.ActivityResultCallback2() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Any result other than RESULT_OK, for example a user backing out, is
                        // reported as error -1 "edit cancelled".
                        if (resultCode != Activity.RESULT_OK) {
                            FileActionUtils.sendError(-1, "edit cancelled", callback);
                            return;
                        }
                        // An editor may return the URI of a new file. It is resolved to a path,
                        // and an empty path (no data, or an in-place save) falls back to the
                        // original file in the reply.
                        String path = data == null || data.getData() == null ? ""
                                : FilePathUtil.getPath(activity, data.getData());
                        FileActionUtils.sendResult("filePath", path.isEmpty() ? info.filePath : path, callback);
                    }
                });
    }

    /** Shares a picture of the rendered share page through the system share sheet. */
    public static void sharePage(Activity activity, BaseInfo info, ActivityHost host) {
        // The host may have no browser yet; then there is nothing to draw.
        WebView webView = host.getBrower() == null ? null : host.getBrower().getWebView();
        // A view that is not laid out has width or height 0, and Bitmap.createBitmap rejects zero
        // sizes, so the share stops here with a log line.
        if (webView == null || webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            Logger.e("sharePage: no page to share");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the web view at its current on-screen size into the bitmap.
        webView.draw(new Canvas(bitmap));
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps each shared picture's display name distinct in the
        // gallery.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        try {
            // When MediaStore refuses the insert, the share ends silently.
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return;
            }
            try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                if (out != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            // The read grant lets the chosen app open the MediaStore URI; the chooser has no
            // title.
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(send, null));
        } catch (Exception e) {
            // Failures of the store or the share are only logged; the page gets no answer from
            // this action.
            Logger.e("sharePage " + e.getMessage());
        }
    }

    /**
     * Every reply goes twice: to the page through ActivitySDK.nativeToJs, and also to the action's
     * callback when there is one.
     */
    private static void reply(String json, JsCallback callback) {
        ActivitySDK.getInstance().nativeToJs(json);
        if (callback != null) {
            callback.onCallback(json);
        }
    }
}
