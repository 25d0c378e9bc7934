/*
 * Small file helpers of the page actions: read a text file, create or delete a file.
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

    /** Creates the file (and its folders) when it is missing; false when it can't be made. */
    public static boolean createFile(File file) {
        try {
            File parent = file.getParentFile();
            return (parent == null || parent.isDirectory() || parent.mkdirs()) && (file.exists() || file.createNewFile());
        } catch (IOException e) {
            Logger.e("createFile " + file + ": " + e.getMessage());
            return false;
        }
    }

    public static void deleteIfExists(File file) {
        if (file != null && file.exists() && !file.delete()) {
            Logger.w("could not delete " + file);
        }
    }
}
