/*
 * Stand-in for the album library's picked medium (com.wellevia.album, not served): file path,
 * media type (MediaType numbers), cover image of a video; getShowPath is what to show or send.
 */
package com.wellevia.album.bean;

public class MediaInfo {
    public String path;
    public int mediaType;
    public String coverPath;

    public String getShowPath() {
        return path;
    }

    @Override
    public String toString() {
        return "MediaInfo{path=" + path + ", mediaType=" + mediaType + "}";
    }
}
