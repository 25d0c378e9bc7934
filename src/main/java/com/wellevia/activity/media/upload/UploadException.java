/*
 * Why an upload of a picked medium failed: a code, a message and the cause.
 */
package com.wellevia.activity.media.upload;

public class UploadException extends Exception {

    private final int code;

    public UploadException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
