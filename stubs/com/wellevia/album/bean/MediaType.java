/*
 * Stand-in for the album library's media types (com.wellevia.album, the maker's library, not
 * served): the number each type carries is the page's media type (1 image, 2 video, 3 audio).
 */
package com.wellevia.album.bean;

public enum MediaType {
    IMAGE(1),
    VIDEO(2),
    AUDIO(3);

    public final int mediaType;

    MediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
