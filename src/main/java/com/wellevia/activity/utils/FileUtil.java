/*
 * Small file helpers of the page actions: read a text file, delete a file.
 */
package com.wellevia.activity.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {

    /** The file's text (UTF-8); null when it can't be read. */
    public static String readFileToString(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.e("readFileToString " + path + ": " + e.getMessage());
            return null;
        }
    }

    public static void deleteIfExists(File file) {
        if (file != null && file.exists() && !file.delete()) {
            Logger.w("could not delete " + file);
        }
    }
}
