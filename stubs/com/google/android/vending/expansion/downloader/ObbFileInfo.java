/*
 * Stand-in for the expansion-file downloader fork's file description (not served): name, size in
 * bytes and download URL of one expansion file.
 */
package com.google.android.vending.expansion.downloader;

public class ObbFileInfo {
    private String fileName;
    private long fileSize;
    private String fileUrl;

    public ObbFileInfo() {
    }

    public ObbFileInfo(String fileName, long fileSize, String fileUrl) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileUrl = fileUrl;
    }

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
