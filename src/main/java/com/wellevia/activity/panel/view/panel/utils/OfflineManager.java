/*
 * Downloads a URL into a local file on the calling thread, blocking until the transfer ends, and
 * reports the outcome through an optional OnDownloadListener. The file and its parent directories
 * are created first, the body is copied in reads of up to 1024 bytes with periodic progress
 * callbacks, and the finished file is passed to FileHelper.processFile before success is reported.
 * Any exception becomes a failure callback carrying the exception message.
 */
package com.wellevia.activity.panel.view.panel.utils;

import com.wellevia.activity.offline.callback.OnDownloadListener;
import com.wellevia.activity.utils.FileHelper;
import com.wellevia.activity.utils.FileSizeFormatter;
import com.wellevia.activity.utils.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 离线资源下载管理器
 */
public class OfflineManager {

    private static final String TAG = "OfflineManager";

    /**
     * Holder-class idiom: the instance is built when InstanceHolder is first touched, and JVM
     * class initialization makes that lazy creation thread-safe without locks.
     */
    public static OfflineManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private OfflineManager() {
    }

    /**
     * @param urlString
     * @param filename
     * @param listener
     */
    public void downloadFile(String urlString, String filename, OnDownloadListener listener) {
        HttpURLConnection con = null;
        InputStream inputStream = null;
        FileOutputStream output = null;
        try {
            // 构造URL
            URL url = new URL(urlString);
            // 打开连接
            con = (HttpURLConnection) url.openConnection();
            // 打开输入流
            inputStream = con.getInputStream();
            File file = new File(filename);
            Logger.d(TAG + " Download file=" + file.getAbsolutePath());
            if (!file.getParentFile().exists()) {
                Logger.d(TAG + " creating parent directory: " + file.getParentFile().getAbsolutePath());
                if (!file.getParentFile().mkdirs()) {
                    Logger.e(TAG + " created parent directory failed.");
                    if (listener != null) {
                        listener.onDownLoadFail("created parent directory failed.");
                    }
                    return;
                }
            }
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    Logger.e(TAG + " created download file failed.");
                    if (listener != null) {
                        listener.onDownLoadFail("created download file failed.");
                    }
                    return;
                }
            }

            // Opening without append truncates any existing file, so an earlier download at the
            // same path is replaced.
            output = new FileOutputStream(file);
            //显示读取百分比进度
            long contentLength = con.getContentLength();
            long totalReadSize = 0;
            int read;
            byte[] buffer = new byte[1024];
            int i = 0;
            while ((read = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, read);
                totalReadSize += read;
                // Progress is reported on read number 0, 50, 100 and so on, as a percentage
                // rounded half-up to two places: 1024 of 3072 bytes gives 33.33.
                if (i % 50 == 0 && contentLength > 0) {
                    BigDecimal value = BigDecimal.valueOf(totalReadSize * 100.0 / contentLength);
                    BigDecimal result = value.setScale(2, 4);
                    Logger.d(TAG + " Progress：" + result.doubleValue()
                            + " currentSize: " + FileSizeFormatter.format(totalReadSize)
                            + " fileSize: " + FileSizeFormatter.format(contentLength));
                    if (listener != null) {
                        listener.onDownLoadProgress(result.doubleValue());
                    }
                }
                i++;
            }
            // 完毕，关闭所有链接
            inputStream.close();
            output.close();
            con.disconnect();
            // Success is reported only after processFile returns normally; if it throws, the
            // listener gets a failure instead.
            FileHelper.processFile(file);
            if (listener != null) {
                listener.onDownLoadSuccess();
            }
        } catch (Exception e) {
            Logger.e("downLoad Exception e =" + e.getMessage());
            if (listener != null) {
                listener.onDownLoadFail(e.getMessage());
            }
        } finally {
            // These closes cover the early returns and exception paths; on the normal path the
            // streams are already closed, and closing a closed Closeable again has no effect.
            closeQuietly(inputStream);
            closeQuietly(output);
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }


    private static class InstanceHolder {
        private static final OfflineManager INSTANCE = new OfflineManager();
    }


}
