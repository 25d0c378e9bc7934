/*
 * Static helpers for reading and writing files, deleting and sizing file trees, hashing files and
 * picking a cache directory. Path strings become File objects through toFile, which turns a null
 * or blank path into null, so every path overload then returns false or null instead of throwing.
 * All writes take the write side of one shared ReadWriteLock, and every stream read goes through
 * readStream under the read side. I/O errors are printed and reported as false or null rather than
 * thrown. Input streams handed to these methods are always closed before they return.
 */
package com.wellevia.global.base.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 读写文件
 */

public class FileUtils {
    /**
     * Chunk size in bytes for the copy loops in writeStream and readStream; 8 * 1024 = 8192.
     */
    public static int BUFFER_SIZE = 8 * 1024;


    /**
     * One lock for the whole class, so a write to any file waits for every read running through
     * readStream, and the other way round, within this process.
     */
    private static ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * 存在
     */
    public static boolean exists(String filePath) {
        // A blank path such as "  " gives a null File from toFile, so this returns false rather
        // than checking a file.
        return exists(toFile(filePath));
    }

    /**
     * Returns true if the string is null, 0-length or contains only whitespace.
     *
     * @param str the string to be examined
     * @return true if str is null, zero length or whitespace only
     */
    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 存在
     */
    public static boolean exists(File file) {
        // Null-safe, so it can take toFile's output directly.
        return file != null && file.exists();
    }

    /**
     * 读取为byte[]
     *
     * @param filePath 文件路径
     * @return 文件内容
     */
    public static byte[] readBytes(String filePath) {
        return readBytes(toFile(filePath));
    }

    /**
     * 读取为byte[]
     */
    public static byte[] readBytes(File file) {
        // A missing file gives null, not an empty array.
        if (!exists(file)) {
            return null;
        }
        try {
            // readStream closes the FileInputStream it is given, so nothing leaks here.
            return readStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取为String
     *
     * @return 文件内容
     */
    public static String readString(File file) {
        // Null from readBytes, for a missing or unreadable file, passes straight through as null;
        // otherwise the bytes are decoded as UTF-8.
        byte[] bytes = readBytes(file);
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, Charset.forName("UTF-8"));
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 读取为String
     */
    public static String readString(InputStream inputStream) {
        // readStream always closes inputStream, so the caller can't reuse it afterwards.
        byte[] bytes = readStream(inputStream);
        return bytes != null ? new String(bytes, Charset.forName("UTF-8")) : null;
    }

    /**
     * 写String到文件
     *
     * @param filePath 文件路径
     * @param content  写内容
     * @return 是否成功
     */
    public static boolean writeString(String filePath, String content) {
        return writeString(toFile(filePath), content, false);
    }

    /**
     * 写String到文件，追加
     *
     * @param filePath 文件路径
     * @param content  写内容
     * @param append   是否追加，true:追加内容至文件尾部；false:覆写
     * @return 是否成功
     */
    public static boolean writeString(String filePath, String content, boolean append) {
        return writeString(toFile(filePath), content, append);
    }


    /**
     * 写String到文件，追加
     */
    public static boolean writeString(File file, String content, boolean append) {
        // Null content is refused, but an empty string goes on and creates or truncates the file.
        if (file == null || content == null) {
            return false;
        }
        // createFile also makes any missing parent directories, and fails when the path already
        // exists as a directory.
        if (!createFile(file)) {
            return false;
        }
        boolean result = false;
        BufferedWriter bufferedWriter = null;
        // Held while the writer is opened, the content is written and the writer is closed.
        lock.writeLock().lock();
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file, append));
            bufferedWriter.write(content);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    result = false;
                    e.printStackTrace();
                }
            }
            lock.writeLock().unlock();
        }
        return result;
    }

    /**
     * 写流到文件
     *
     * @param filePath 文件路径
     * @param is       读流
     * @return 是否成功
     */
    public static boolean writeStream(String filePath, InputStream is) {
        return writeStream(toFile(filePath), is, false);
    }

    /**
     * 写流到文件，追加
     *
     * @param filePath 文件路径
     * @param is       读流
     * @param append   是否追加，true:追加内容至文件尾部；false:覆写
     * @return 是否成功
     */
    public static boolean writeStream(String filePath, InputStream is, boolean append) {
        return writeStream(toFile(filePath), is, append);
    }

    /**
     * 写流到文件
     */
    public static boolean writeStream(File file, InputStream is) {
        return writeStream(file, is, false);
    }

    /**
     * 写流到文件，追加
     */
    public static boolean writeStream(File file, InputStream is, boolean append) {
        // The file is created before the stream is checked, so a null stream still leaves an empty
        // file on disk.
        if (!createFile(file)) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        if (is == null) {
            return false;
        }
        boolean result = false;
        BufferedOutputStream os = null;
        lock.writeLock().lock();
        try {
            os = new BufferedOutputStream(new FileOutputStream(file, append));
            byte[] tmp = new byte[BUFFER_SIZE];
            int l;
            // Copies in chunks of up to BUFFER_SIZE bytes until read returns -1; a 20000-byte
            // stream takes writes of 8192, 8192 and 3616.
            while ((l = is.read(tmp)) != -1) {
                os.write(tmp, 0, l);
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The caller's stream is closed here whether or not the copy succeeded.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    result = false;
                    e.printStackTrace();
                }
            }
            lock.writeLock().unlock();
        }
        return result;
    }

    /**
     * Central conversion for every String-path overload; null or whitespace-only input gives null.
     */
    public static File toFile(String filePath) {
        return isBlank(filePath) ? null : new File(filePath);
    }

    /**
     * 创建文件
     */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        // An existing path counts as success only if it is a regular file; an existing directory
        // gives false.
        if (file.exists()) {
            return file.isFile();
        }
        // A bare relative name such as new File("a.txt") has a null parent, so createDir returns
        // false and no file is created.
        if (!createDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 创建目录
     */
    public static boolean createDir(File dir) {
        // Succeeds when the directory already exists or mkdirs creates it with all its parents; an
        // existing regular file at that path gives false.
        if (dir == null) {
            return false;
        }
        // 目录存在，返回true，目录不存在，创建目录
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * 删除文件或目录
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        // A path that does not exist is not a directory, so it goes to deleteFile, which treats it
        // as already deleted.
        if (file.isDirectory()) {
            return deleteDir(file);
        } else {
            return deleteFile(file);
        }
    }

    /**
     * 删除文件
     */
    private static boolean deleteFile(File file) {
        // Succeeds when the file is absent or a regular file that was deleted; a directory given
        // here gives false.
        return file != null && (!file.exists() || (file.isFile() && file.delete()));
    }

    /**
     * 删除目录
     */
    public static boolean deleteDir(File dir) {
        // Deletes depth first, children before the directory itself, and stops at the first
        // failure, so some entries may already be gone when it returns false.
        if (dir == null) {
            return false;
        }
        // dir doesn't exist then return true
        if (!dir.exists()) {
            return true;
        }
        // dir isn't a directory
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!file.delete()) return false;
                } else if (file.isDirectory()) {
                    if (!deleteDir(file)) return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 读取字节数据
     */
    private static byte[] readStream(InputStream is) {
        if (is == null) {
            return null;
        }
        // The read lock makes this wait for any write running under the write lock.
        lock.readLock().lock();
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            byte[] tmp = new byte[BUFFER_SIZE];
            int l;
            while ((l = is.read(tmp, 0, BUFFER_SIZE)) != -1) {
                os.write(tmp, 0, l);
            }
            // The finally block still runs after this return, releasing the lock and closing both
            // streams.
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            lock.readLock().unlock();
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Deletes the directory and everything in it, then recreates it empty, so existing contents
     * are always lost; it always returns true, even when mkdirs fails.
     */
    public static boolean ensureDir(String dirName) {
        File dirFile = new File(dirName);

        deleteDir(dirFile);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return true;
    }

    /**
     * Tells whether fileDir, resolved against destDir, ends up strictly inside destDir after ".."
     * and links are resolved; any exception, including a null destDir, gives false.
     */
    public static boolean isEntryInDir(File destDir, String fileDir) {
        if (fileDir == null || fileDir.isEmpty()) {
            return false;
        }
        try {
            String actualDirPath = destDir.getCanonicalPath();
            Path file = destDir.toPath().resolve(fileDir);
            File tempFile = file.toFile();
            // The trailing separator stops a sibling with the same prefix from matching: for
            // destDir "/data/app", "../app2/x" becomes "/data/app2/x", which does not start with
            // "/data/app/"; "." resolves to destDir itself and also fails.
            if (tempFile.getCanonicalPath().startsWith(actualDirPath + File.separator)) {
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }


    public static String getDiskCacheDir(Context context) {
        String cachePath;
        // Falls back to the internal cache when external storage is not mounted and is removable,
        // or when there is no external cache directory or its path is empty; otherwise the
        // external cache path is used.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()
                || context.getExternalCacheDir() == null
                || TextUtils.isEmpty(context.getExternalCacheDir().getPath())) {
            cachePath = context.getCacheDir().getPath();
            LogUtil.logDebug("getDiskCacheDir getCacheDir = " + cachePath);
        } else {
            cachePath = context.getExternalCacheDir().getPath();
            LogUtil.logDebug("getDiskCacheDir getExternalCacheDir = " + cachePath);
        }
        return cachePath;

    }

    /**
     * A plain file returns its own length; for a directory, walks the tree breadth first using a
     * queue of folders still to visit, adding up the length of every entry it lists.
     */
    public static long getSize(final File f) {
        long size = 0;
        if (f == null || !f.exists()) {//入参异常
            return size;
        }
        if (!f.isDirectory()) {
            return f.length();
        }
        List<File> folders = new LinkedList<>();
        folders.add(f);
        while (!folders.isEmpty()) {
            File folder = folders.remove(0);
            if (!folder.exists()) {
                continue;
            }
            File[] files = folder.listFiles();
            if (files == null || files.length == 0) {
                continue;
            }
            for (File file : files) {
                // Subdirectory entries add their own length too, and are queued so their children
                // are counted later.
                size += file.length();
                if (file.isDirectory()) {
                    folders.add(file);
                }
            }
        }
        return size;
    }

    /**
     * Streams the file through MD5 in 4096-byte chunks and returns a 32-character lowercase hex
     * string; a missing file, a directory or any exception gives null.
     */
    public static String md5(File file) {
        if (file == null || !file.exists() || !file.isFile()) {//入参异常
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] md5Bytes = digest.digest();
            StringBuilder hexValue = new StringBuilder(32);
            for (byte md5Byte : md5Bytes) {
                // Masking with 0xff turns a signed byte into 0 to 255 before formatting, so -1
                // becomes 255, which prints as "ff", and 5 prints as "05".
                int val = ((int) md5Byte) & 0xff;
                hexValue.append(String.format("%02x", val));
            }
            return hexValue.toString();
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }
        return null;
    }
}
