/*
 * A push message that reached the game: title, body and its extra data.
 */
package com.wellevia.one.global.bean;

public class PushMsg {
    private String title;
    private String content;
    private String extra;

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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
