/*
 * File work of the storage tasks: the cache directory, creating a file with its folders, writing a
 * stream to a file, and writing to a temporary file that is then moved to the place asked for.
 */
package com.wellevia.cos.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ContextHolder {

    public static String getCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /** Creates path and its folders; an existing file is replaced when replace is set. */
    public File createFile(String path, boolean replace) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        if (replace && file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + path);
        }
        file.createNewFile();
        return file;
    }

    /** Writes the whole stream to path (created when missing) and closes the stream. */
    public void writeToFile(InputStream in, String path) throws IOException {
        createFile(path, true);
        try (InputStream source = in; OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = source.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Writes the stream to tempPath, then moves it to savePath and removes the temporary folder. */
    public void writeAndMove(InputStream in, String tempPath, String savePath) throws IOException {
        writeToFile(in, tempPath);
        File temp = new File(tempPath);
        File target = createFile(savePath, true);
        if (!target.delete() || !temp.renameTo(target)) {
            throw new IOException("cannot move " + tempPath + " to " + savePath);
        }
        temp.getParentFile().delete();
    }
}
