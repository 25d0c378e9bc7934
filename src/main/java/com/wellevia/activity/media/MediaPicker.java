/*
 * Lets an activity pick an image or video through the system content chooser and reports one local
 * file path, or null on cancel or failure. A chain of create, setMediaType and setCallback
 * configures the picker before openAlbum launches the chooser through ActivityResultHelper. Picked
 * images are compressed to a new file. Other picks in VIDEO or ALL mode are copied into the app's
 * external pictures directory by copyUriToCache, which names the copy from the provider's display
 * name or MIME type. The callback never receives an empty list.
 */
package com.wellevia.activity.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.wellevia.activity.media.scanner.MediaType;
import com.wellevia.activity.utils.FilePathUtil;
import com.wellevia.activity.utils.ImageFileUtils;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.widget.ActivityResultHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaPicker {

    /**
     * Defaults to IMAGE, so openAlbum without setMediaType offers only images.
     */
    private MediaType mediaType = MediaType.IMAGE;

    /**
     * May be null; every result path checks it first, so the outcome is then only logged.
     */
    private ResultCallback callback;

    /**
     * Set from the returned intent's data string and cleared at the start of each result.
     */
    private Uri chooseUri;

    private Intent buildPickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        if (mediaType == MediaType.IMAGE) {
            intent.setType("image/*");
        } else if (mediaType == MediaType.VIDEO) {
            intent.setType("video/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }

        return intent;
    }

    public static MediaPicker create() {
        return new MediaPicker();
    }

    public MediaPicker setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public MediaPicker setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public void openAlbum(Activity activity) {
        // Request code 10003 is compared again in the result callback; changing it in one place
        // only would send every result to the null branch.
        ActivityResultHelper.getInstance().startActivityForResult(activity, buildPickIntent(), 10003, new ActivityResultHelper.ActivityResultCallback2() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Logger.d("[onActivityResult] requestCode = " + requestCode + ", resultCode = " + resultCode);

                if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
                    String realPath = "";
                    chooseUri = null;
                    // The path lookup is best effort: if it throws, realPath stays empty and the
                    // URI is still recorded, since the later steps work from the URI.
                    if (data != null && !TextUtils.isEmpty(data.getDataString())) {
                        try {
                            realPath = FilePathUtil.getPath(activity, Uri.parse(data.getDataString()));
                        } catch (Exception e) {
                            Logger.d("[onActivityResult] getPath e = " + e.getMessage());
                        }
                        chooseUri = Uri.parse(data.getDataString());
                    }
                    Logger.d("[onActivityResult] realPath = " + realPath);
                    Logger.d("[onActivityResult] mChooseUri = " + chooseUri);

                    //Android Q获取不到uri直接去使用private的逻辑
                    if (TextUtils.isEmpty(realPath) && ImageFileUtils.isAndroidQ() && chooseUri != null) {
                        try {
                            realPath = FilePathUtil.getPath(activity, chooseUri);
                        } catch (Exception e) {
                            Logger.d("[onActivityResult] AndroidQ getPath e = " + e.getMessage());
                        }
                        Logger.d("[onActivityResult] AndroidQ realPath = " + realPath);
                    }

                    // The provider's MIME type decides whether the pick is an image regardless of
                    // mode; a failed or null lookup leaves it false, so the item goes down the
                    // video path.
                    boolean isImage = false;
                    if (chooseUri != null) {
                        try {
                            String type = activity.getContentResolver().getType(chooseUri);
                            isImage = type != null && type.startsWith("image/");
                        } catch (Exception e) {
                            Logger.e("[onActivityResult] isImage exception=" + e.getMessage());
                        }
                    }
                    Logger.d("[onActivityResult] isImage = " + isImage);

                    // IMAGE mode always takes this branch, as does any pick whose MIME type starts
                    // with image/; only non-image picks in VIDEO or ALL mode reach the copy branch
                    // below.
                    if (mediaType == MediaType.IMAGE || isImage) {
                        if (chooseUri != null && !TextUtils.isEmpty(chooseUri.toString())) {
                            //压缩图片
                            File compressImg = ImageFileUtils.compressImage(activity, chooseUri, -1, -1, -1);
                            Logger.d("[onActivityResult] compressImgPath: " + (compressImg == null ? "null" : compressImg.getAbsolutePath()));
                            if (compressImg != null) {
                                String compressImagePath = compressImg.getAbsolutePath();
                                // The compressed file's own path is passed as both the source and
                                // the target of this second step.
                                ImageFileUtils.compressImageTo(activity, compressImagePath, 0, 0, 0, compressImagePath, false);
                            }
                            if (compressImg != null) {
                                Logger.d("[onActivityResult] compressImg path = " + compressImg.getAbsolutePath());

                                final List<String> result = new ArrayList<String>();

                                result.add(compressImg.getAbsolutePath());

                                if (callback != null) {
                                    callback.onResult(result);
                                }
                            } else {
                                Logger.d("[onActivityResult] error compressImg is null");

                                if (callback != null) {
                                    callback.onResult(null);
                                }
                            }
                        } else {
                            Logger.d("[onActivityResult] error mChooseUri = " + chooseUri);

                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    } else if (mediaType == MediaType.VIDEO || mediaType == MediaType.ALL) {
                        // 选择的是视频
                        if (chooseUri != null) {
                            // A successful copy replaces realPath; if the copy fails, the earlier
                            // realPath from FilePathUtil is reported instead, and only when both
                            // are empty does the callback get null.
                            String tempVideoPath = copyUriToCache(activity, chooseUri, "picker_video", ".mp4");
                            Logger.d("[onActivityResult] mChooseUri tempPath = " + tempVideoPath);
                            if (!TextUtils.isEmpty(tempVideoPath)) {
                                realPath = tempVideoPath;
                            }
                        }

                        Logger.d("[onActivityResult] realPath = " + realPath);

                        if (realPath != null && !TextUtils.isEmpty(realPath)) {
                            final List<String> result = new ArrayList<String>();

                            result.add(realPath);

                            if (callback != null) {
                                callback.onResult(result);
                            }
                        } else {
                            Logger.d("[onActivityResult] error realPath = " + realPath);
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }
                } else {
                    Logger.d("[openActAlbum] error mChooseUri");

                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        });
    }

    /**
     * Returns the copy's absolute path, or an empty string for a missing argument, unavailable
     * directory, unopenable stream or I/O error. The name comes from the provider's display name;
     * when that has no extension, one is taken from the MIME type, so "clip" of type
     * video/quicktime becomes "clip.mov".
     */
    private String copyUriToCache(Activity activity, Uri uri, String prefix, String defaultExt) {
        Logger.d("[copyUriToCache] uri=" + uri + ", prefix=" + prefix + ", fallbackSuffix=" + defaultExt);
        if (activity == null || uri == null || TextUtils.isEmpty(prefix)) {
            return "";
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            String displayName = getDisplayName(activity, uri);
            String extension = getFileExtension(displayName);
            if (TextUtils.isEmpty(extension)) {
                extension = resolveExtension(activity, uri, defaultExt);
                displayName = TextUtils.isEmpty(displayName) ? displayName : displayName + extension;
            }

            // getExternalFilesDir returns null when external storage is unavailable, in which case
            // no copy is made.
            File imageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (imageDir == null || (!imageDir.exists() && !imageDir.mkdirs())) {
                return "";
            }

            File targetFile;
            if (!TextUtils.isEmpty(displayName)) {
                // Replaces each of \ / : * ? " < > | with an underscore so the provider's name
                // forms one file name inside imageDir; an existing file with that name is
                // overwritten by the stream below.
                String safeName = displayName.replaceAll("[\\\\/:*?\"<>|]", "_");
                String finalName = TextUtils.isEmpty(getFileExtension(safeName)) ? safeName + extension : safeName;
                targetFile = new File(imageDir, finalName);
            } else {
                targetFile = File.createTempFile(prefix + "_", extension, imageDir);
            }

            inputStream = activity.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return "";
            }

            outputStream = new FileOutputStream(targetFile);
            // Copies in 64 KiB chunks until read returns -1; the finally block closes both streams
            // even when copying fails, ignoring close errors.
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            return targetFile.getAbsolutePath();
        } catch (Exception e) {
            Logger.e("[copyUriToCache] error=" + e.getMessage());
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Queries only DISPLAY_NAME and returns an empty string when the provider has no row, lacks
     * the column or throws; a non-null cursor is closed in every case.
     */
    private String getDisplayName(Activity activity, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Logger.e("[getDisplayName] error=" + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }

    /**
     * Returns the suffix from the last dot, dot included, e.g. ".mp4" for "a.b.mp4"; names with no
     * dot or ending in one give an empty string.
     */
    private String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int index = fileName.lastIndexOf(".");
        if (index < 0 || index >= fileName.length() - 1) {
            return "";
        }
        return fileName.substring(index);
    }

    /**
     * Only four MIME types are mapped; anything else, including a null type, yields defaultExt, or
     * ".tmp" when that is empty.
     */
    private String resolveExtension(Activity activity, Uri uri, String defaultExt) {
        String mimeType = activity.getContentResolver().getType(uri);
        if ("video/mp4".equalsIgnoreCase(mimeType)) {
            return ".mp4";
        }
        if ("video/quicktime".equalsIgnoreCase(mimeType)) {
            return ".mov";
        }
        if ("image/jpeg".equalsIgnoreCase(mimeType) || "image/jpg".equalsIgnoreCase(mimeType)) {
            return ".jpg";
        }
        if ("image/png".equalsIgnoreCase(mimeType)) {
            return ".png";
        }
        if (!TextUtils.isEmpty(defaultExt)) {
            return defaultExt;
        }
        return ".tmp";
    }

    /**
     * Receives a one-element list holding the chosen file's path, or null when nothing usable was
     * picked.
     */
    public interface ResultCallback {
        void onResult(List<String> filePaths);
    }
}
