/*
 * Mutable value holder for one share request: a platform id, the kind of content, a scene value, a
 * link text and an image Uri. Share platforms read it through the getters after
 * AbstractSharePlatform.share stores it, and the nested Builder fills one instance through the
 * same setters.
 */
package com.wellevia.global.share.factory;

import android.net.Uri;

public final class ShareObj {
    private int sharePlatform;
    /**
     * Defaults to 0, which AbstractSharePlatform.share treats as a link share; 2 means an image
     * share, and any other value starts nothing.
     */
    private int shareType;
    /**
     * Copied into req.scene by WeChatSharePlatform for both link and image shares.
     */
    private int shareScene;
    /**
     * Sent as the text extra by IntentSharePlatform and as the text object by WeChatSharePlatform;
     * an empty value makes IntentSharePlatform log and return without any callback.
     */
    private String webLink;
    /**
     * IntentSharePlatform turns a file scheme Uri into a FileProvider Uri, NaverSharePlatform
     * passes its string form, and WeChatSharePlatform decodes it into a bitmap.
     */
    private Uri imgUri;
    private String hashTag;

    public String getHashTag() {
        return this.hashTag;
    }

    public Uri getImgUri() {
        return this.imgUri;
    }

    public int getSharePlatform() {
        return this.sharePlatform;
    }

    public int getShareScene() {
        return this.shareScene;
    }

    public int getShareType() {
        return this.shareType;
    }

    public String getWebLink() {
        return this.webLink;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public void setSharePlatform(int sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public void setShareScene(int shareScene) {
        this.shareScene = shareScene;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    @Override
    public String toString() {
        return "ShareObj{" +
            "sharePlatform=" + this.sharePlatform +
            ", shareType=" + this.shareType +
            ", shareScene=" + this.shareScene +
            ", webLink='" + this.webLink + '\'' +
            ", imgUri=" + this.imgUri +
            ", hashTag='" + this.hashTag + '\'' +
            '}';
    }

    public static class Builder {
        /**
         * The single instance is created up front, so build returns that same object every time,
         * and setter calls made after build still change it.
         */
        final ShareObj mShareObj = new ShareObj();

        public ShareObj build() {
            return this.mShareObj;
        }

        public Builder setHashTag(String hashTag) {
            this.mShareObj.setHashTag(hashTag);
            return this;
        }

        public Builder setImgUri(Uri imgUri) {
            this.mShareObj.setImgUri(imgUri);
            return this;
        }

        public Builder setSharePlatform(int sharePlatform) {
            this.mShareObj.setSharePlatform(sharePlatform);
            return this;
        }

        public Builder setShareScene(int shareScene) {
            this.mShareObj.setShareScene(shareScene);
            return this;
        }

        public Builder setShareType(int shareType) {
            this.mShareObj.setShareType(shareType);
            return this;
        }

        public Builder setWebLink(String webLink) {
            this.mShareObj.setWebLink(webLink);
            return this;
        }
    }
}
