/*
 * The page's SDK share (actSDKShare) through the system share sheet: text (title and description),
 * text with an image link, or an image the page sends as Base64 (saved as a PNG in the app's cache,
 * handed on through the activity pages' file provider, authority FILE_AUTHORITY).
 */
package com.wellevia.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {
    /** The file provider declared in the manifest for the shared files (res/xml/wp_act_file_paths). */
    public static final String FILE_AUTHORITY = "com.wellevia.activity.fileprovider";

    public static void share(Activity activity, String title, String description) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, description);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static void shareWithExtra(Activity activity, String title, String description, String imageUrl) {
        share(activity, title, TextUtils.isEmpty(imageUrl) ? description : description + "\n" + imageUrl);
    }

    /** Shares the Base64 image (scaled to width × height when both are set) with extra as its text. */
    public static void shareImageFile(Activity activity, String title, int width, int height, String base64, String extra) {
        String data = base64 == null ? "" : base64.substring(base64.indexOf(',') + 1);
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            Logger.e("shareImageFile: no image");
            return;
        }
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        File file = new File(activity.getCacheDir(), "wp_act_share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.e("shareImageFile " + e.getMessage());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, FILE_AUTHORITY, file));
        intent.putExtra(Intent.EXTRA_TEXT, extra);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
