/*
 * Content ready for upload (EncodeUploader): its Base64 text and length, and either the path of
 * the (encrypted) file or its bytes.
 */
package com.wellevia.cos.api.request;

public class EncodeResult {
    private String fileBase64;
    private byte[] fileBytes;
    private String filePath;
    private long fileLength;

    public String getFileBase64() {
        return fileBase64;
    }

    public void setFileBase64(String fileBase64) {
        this.fileBase64 = fileBase64;
    }

    public byte[] getFileBytes() {
        return fileBytes;
    }

    public void setFileBytes(byte[] fileBytes) {
        this.fileBytes = fileBytes;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }
}
