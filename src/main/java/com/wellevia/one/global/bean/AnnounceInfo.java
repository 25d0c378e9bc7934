/*
 * One announcement for the game: title, content, image, extra info, how and when it shows.
 */
package com.wellevia.one.global.bean;

public class AnnounceInfo {
    /**
     * Every field starts at Java's default (null for the strings, 0 for the numbers) until its
     * setter runs, so readers must allow for unset values.
     */
    private String title;
    private String content;
    private String imageUrl;
    /**
     * extraInfo is stored and returned as given, with no format check.
     */
    private String extraInfo;
    /**
     * showType and showtimeType are plain ints stored as given; nothing here checks their values,
     * so their meaning rests with the code that fills and reads them.
     */
    private int showType;
    private int showtimeType;
    /**
     * startTime and endTime are stored as given, without checking that startTime comes before
     * endTime.
     */
    private long startTime;
    private long endTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowtimeType() {
        return showtimeType;
    }

    public void setShowtimeType(int showtimeType) {
        this.showtimeType = showtimeType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
