/*
 * Image files of the activity pages: cache files by folder and name, compressing a picked or
 * captured image (scaled down to fit a width and height, then JPEG quality lowered until it fits
 * a size limit in KB; -1 or 0: no limit) and saving a bitmap, optionally into the gallery.
 */
package com.wellevia.activity.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageFileUtils {

    private static final String COMPRESS_DIR = "compress";

    private ImageFileUtils() {
    }

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The file name under the cache folder dir (the folder is made). */
    public static File getCacheFile(Context context, String dir, String name) {
        File folder = new File(context.getCacheDir(), dir);
        folder.mkdirs();
        return new File(folder, name);
    }

    /** Like getCacheFile, and the file is created (empty) when absent. */
    public static File createFile(Context context, String dir, String name) {
        File file = getCacheFile(context, dir, name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            Logger.e("ImageFileUtils createFile " + e.getMessage());
        }
        return file;
    }

    /** Compresses the image at uri into a new cache file; null when it can't be read. */
    public static File compressImage(Context context, Uri uri, int width, int height, int maxSizeKb) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return compress(context, readAll(in), width, height, maxSizeKb);
        } catch (Exception e) {
            Logger.e("ImageFileUtils compressImage " + e.getMessage());
            return null;
        }
    }

    /** Compresses the image file at path into a new cache file; null when it can't be read. */
    public static File compressImage(Context context, String path, int width, int height, int maxSizeKb) {
        try (InputStream in = new FileInputStream(path)) {
            return compress(context, readAll(in), width, height, maxSizeKb);
        } catch (Exception e) {
            Logger.e("ImageFileUtils compressImage " + e.getMessage());
            return null;
        }
    }

    /** Compresses the image at uri; the path of the compressed file, "" when it can't be read. */
    public static String compressToPath(Context context, Uri uri, int width, int height, int maxSizeKb) {
        File file = compressImage(context, uri, width, height, maxSizeKb);
        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * Compresses the image file src into dest (which may be src); deleteSource removes src
     * afterwards when it is another file. True when dest was written.
     */
    public static boolean compressImageTo(Context context, String src, int width, int height, int maxSizeKb,
                                          String dest, boolean deleteSource) {
        File file = compressImage(context, src, width, height, maxSizeKb);
        if (file == null) {
            return false;
        }
        File target = new File(dest);
        boolean moved = file.renameTo(target) || copyOver(file, target);
        file.delete();
        if (moved && deleteSource && !new File(src).equals(target)) {
            new File(src).delete();
        }
        return moved;
    }

    /** Saves bitmap into file (format at full quality); toGallery also adds it to the gallery. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, File file, boolean toGallery) {
        if (bitmap == null || file == null) {
            return false;
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            Logger.e("ImageFileUtils saveBitmap " + e.getMessage());
            return false;
        }
        if (toGallery && context != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg");
            try {
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                        if (out != null) {
                            bitmap.compress(format, 100, out);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e("ImageFileUtils saveBitmap gallery " + e.getMessage());
            }
        }
        return true;
    }

    private static File compress(Context context, byte[] data, int width, int height, int maxSizeKb) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while ((width > 0 && bounds.outWidth / (options.inSampleSize * 2) >= width)
                || (height > 0 && bounds.outHeight / (options.inSampleSize * 2) >= height)) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return null;
        }
        if (width > 0 && height > 0 && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (maxSizeKb > 0 && out.size() > maxSizeKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = getCacheFile(context, COMPRESS_DIR, System.nanoTime() + ".jpg");
        try (OutputStream fileOut = new FileOutputStream(file)) {
            out.writeTo(fileOut);
        }
        return file;
    }

    private static boolean copyOver(File from, File to) {
        File tmp = new File(to.getPath() + ".tmp");
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(tmp)) {
            out.write(readAll(in));
        } catch (IOException e) {
            Logger.e("ImageFileUtils copyOver " + e.getMessage());
            tmp.delete();
            return false;
        }
        if (!tmp.renameTo(to)) {
            tmp.delete();
            return false;
        }
        return true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
