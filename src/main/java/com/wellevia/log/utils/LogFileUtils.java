/*
 * Writes text to a log file through a UTF-8 writer, appending or replacing; a failed write is
 * logged to Logcat and dropped.
 */
package com.wellevia.log.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class LogFileUtils {

    private static final String TAG = "LogFileUtils";

    public static void appendToFile(File file, String content, boolean append) {
        if (file == null || content == null) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append),
                StandardCharsets.UTF_8)) {
            writer.write(content);
        } catch (IOException e) {
            Log.e(TAG, "appendToFile fail: " + file, e);
        }
    }
}
