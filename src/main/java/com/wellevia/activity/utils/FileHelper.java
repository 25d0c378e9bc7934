/*
 * File and sign helpers of the activity pages: MD5 (hex), a file name for a URL (its MD5), the
 * request sign (MD5 of the values sorted by key, followed by the key, as the SDK signs) and
 * making a downloaded file readable.
 */
package com.wellevia.activity.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FileHelper {

    private FileHelper() {
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.e("FileHelper md5 " + e.getMessage());
            return "";
        }
    }

    /** A file name (no extension) for a URL. */
    public static String toFileName(String url) {
        return md5(url);
    }

    /** The sign of a request: MD5 of the values sorted by key, then the key. */
    public static String signParams(Map<String, String> params, String key) {
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String value = params.get(k);
            sb.append(value == null ? "" : value);
        }
        return md5(sb.append(key).toString());
    }

    /** Makes a downloaded file readable to the app's readers (image loaders, the web view). */
    public static boolean processFile(File file) {
        return file != null && file.exists() && file.setReadable(true, false);
    }
}
