/*
 * What a download is for: an UploadRequestParam's app, player and business, plus where the object
 * lies (cosPath), an optional cut rule (image processing query), fallback pictures for a refused
 * (spam) or failed download and the id that RequestTracker follows the download under.
 */
package com.wellevia.cos.api.request;

public class DownloadRequestParam extends UploadRequestParam {
    private String uniqueIdentifier;
    private String cosPath;
    private String cutRule;
    private String spamPicture;
    private String defaultPicture;

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public DownloadRequestParam setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
        return this;
    }

    public String getCosPath() {
        return cosPath;
    }

    public DownloadRequestParam setCosPath(String cosPath) {
        this.cosPath = cosPath;
        return this;
    }

    public String getCutRule() {
        return cutRule;
    }

    public DownloadRequestParam setCutRule(String cutRule) {
        this.cutRule = cutRule;
        return this;
    }

    public String getSpamPicture() {
        return spamPicture;
    }

    public String getDefaultPicture() {
        return defaultPicture;
    }

    public DownloadRequestParam setPictures(String spamPicture, String defaultPicture) {
        this.spamPicture = spamPicture;
        this.defaultPicture = defaultPicture;
        return this;
    }
}
