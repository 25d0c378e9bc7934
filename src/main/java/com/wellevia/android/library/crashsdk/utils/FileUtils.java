/*
 * File helpers of the crash SDK. A crash file <time><suffix> in a crash folder has its environment
 * file <time>.env in the folder's "_env" sibling and its info file <time>.info in the "_info" sibling.
 */
package com.wellevia.android.library.crashsdk.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    public static final String ENV_DIR_SUFFIX = "_env";
    private static final String INFO_DIR_SUFFIX = "_info";

    public static String getNameWithoutExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static String getDataFilePath(File crashFile) {
        return crashFile.getParent() + ENV_DIR_SUFFIX + File.separator + getNameWithoutExtension(crashFile) + ".env";
    }

    public static String getInfoFilePath(File crashFile) {
        return crashFile.getParent() + INFO_DIR_SUFFIX + File.separator + getNameWithoutExtension(crashFile) + ".info";
    }

    /**
     * The files (not folders) of a folder, or null when it can't be listed.
     */
    public static List<File> listFiles(File folder) {
        File[] files = folder.listFiles(File::isFile);
        if (files == null) {
            return null;
        }
        List<File> list = new ArrayList<>();
        for (File file : files) {
            list.add(file);
        }
        return list;
    }

    public static boolean writeToPath(String path, String text) {
        return writeToFile(new File(path), text);
    }

    public static boolean writeToFile(File file, String text) {
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readText(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * True when the file is gone afterwards (deleted, or never there).
     */
    public static boolean deleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }

    public static boolean deletePath(String path) {
        return path == null || deleteFile(new File(path));
    }
}
