/*
 * One announcement parsed by Gson: texts, image, show type and the time window (seconds).
 */
package com.wellevia.global.core.bean;

/**
 * A read-only value that Gson fills from the announcement list. It has no setters, so a field the
 * server leaves out keeps the Java default: null for text, 0 for numbers.
 */
public class AnnounceBean {
    private String title;
    private String content;
    private String imageUrl;
    private String extraInfo;
    private int showType;
    private int showtimeType;
    /**
     * Both bounds read as 0 when the server omits them.
     */
    private long startTime;
    private long endTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getShowType() {
        return showType;
    }

    public int getShowtimeType() {
        return showtimeType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
