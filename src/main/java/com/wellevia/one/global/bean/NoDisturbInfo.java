/*
 * The player's do-not-disturb setting for push messages: on or off, and the daily period as start
 * and end times (HH:mm).
 */
package com.wellevia.one.global.bean;

public class NoDisturbInfo {
    private boolean open;
    private String startTime;
    private String endTime;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
