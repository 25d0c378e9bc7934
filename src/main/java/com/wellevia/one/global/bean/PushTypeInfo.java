/*
 * A kind of push message the player can switch on or off: its name, whether it is on, and its type
 * key.
 */
package com.wellevia.one.global.bean;

public class PushTypeInfo {
    private String name;
    private boolean open;
    private int pushType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }
}
