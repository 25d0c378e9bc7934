/*
 * Stand-in for the expansion-file (OBB) downloader fork the SDK was built with (not served; the
 * public downloader library has no such class): one expansion file's name, size and download URL,
 * as the OBB check lists them.
 */
package com.google.android.vending.expansion.downloader;

public class ObbFileInfo {
    private String fileName;
    private long fileSize;
    private String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
