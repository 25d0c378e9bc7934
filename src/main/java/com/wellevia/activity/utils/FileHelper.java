/*
 * Signing of the pages' requests: MD5 (hex) of the parameter values sorted by key (the sign left
 * out), joined, followed by the key, the sign the SDK server checks; file names for URLs; making a
 * downloaded file readable.
 */
package com.wellevia.activity.utils;

import com.wellevia.global.base.utils.CryptoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FileHelper {

    public static String getSign(Map<String, String> params, String key) {
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String name : keys) {
            String value = params.get(name);
            sb.append(value == null ? "" : value);
        }
        sb.append(key);
        return md5(sb.toString());
    }

    /** A file name for a URL's cached copy (MD5 of the URL). */
    public static String toFileName(String url) {
        return md5(url);
    }

    public static String md5(String text) {
        return CryptoUtils.md5Hex(text);
    }

    /** Makes a downloaded file readable to the app's readers (image loaders, the web view). */
    public static boolean processFile(File file) {
        return file != null && file.exists() && file.setReadable(true, false);
    }
}
