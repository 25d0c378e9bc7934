/*
 * A picked medium (local path and type) and, once uploaded, its result: the URL it is served
 * under, or the exception that stopped it.
 */
package com.wellevia.activity.media.bean;

import com.wellevia.activity.media.scanner.MediaType;
import com.wellevia.activity.media.upload.UploadException;

public class MediasInfo {

    private String path;
    private MediaType mediaType;
    private MediaResult mediaResult = new MediaResult();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public MediaResult getMediaResult() {
        return mediaResult;
    }

    /** The upload's outcome: url when it went through, exception when not. */
    public static class MediaResult {
        private String url;
        private transient UploadException exception;

        public boolean isSuccess() {
            return url != null && exception == null;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public UploadException getException() {
            return exception;
        }

        public void setException(UploadException exception) {
            this.exception = exception;
        }
    }
}
