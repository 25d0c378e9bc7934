/*
 * What to share, as the game sends it (JSON from the engine): the link, the path of an image file,
 * and a hashtag.
 */
package com.wellevia.one.global.bean;

public class ShareMixData {
    private String link;
    private String imagePath;
    private String hashTag;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getHashTag() {
        return hashTag;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }
}
