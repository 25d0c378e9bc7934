/*
 * Pairs an expansion file's name, size and URL with a flag recording whether that file matched.
 * The flag is fixed at construction and has no setter.
 */
package com.wellevia.global.core.bean;

import com.google.android.vending.expansion.downloader.ObbFileInfo;

public class ObbFileStatus extends ObbFileInfo {

    private boolean isMatching;

    /**
     * Copies three values from fileInfo through the inherited setters. fileInfo must be non-null,
     * or the first getter call throws.
     */
    public ObbFileStatus(ObbFileInfo fileInfo, boolean isMatching) {
        this.isMatching = isMatching;
        this.setFileName(fileInfo.getFileName());
        this.setFileSize(fileInfo.getFileSize());
        this.setFileUrl(fileInfo.getFileUrl());
    }

    public boolean isMatching() {
        return isMatching;
    }

    @Override
    public String toString() {
        return "ObbFileStatus{" +
                "fileName=" + getFileName() +
                "', fileSize=" + getFileSize() +
                "', fileUrl=" + getFileUrl() +
                "', isMatching=" + isMatching +
                "'}";
    }
}
