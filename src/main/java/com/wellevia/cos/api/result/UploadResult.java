/*
 * A stored object as the game knows it: its access URL and, after ImageInfoFetcher, the image's
 * width and height as JSON text.
 */
package com.wellevia.cos.api.result;

public class UploadResult {
    public String accessUrl;
    public String jsonInfo;
}
