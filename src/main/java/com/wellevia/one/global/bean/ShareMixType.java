/*
 * What a share carries: a link, an image or text. getShareType is the SDK's share type (0 link,
 * 2 image; text has none and is refused); fromInt maps the engine's number (0 image, 1 link,
 * 2 text), null for another.
 */
package com.wellevia.one.global.bean;

public enum ShareMixType {
    IMAGE(0, 2),
    LINK(1, 0),
    TEXT(2, 1);

    private final int value;
    private final int shareType;

    ShareMixType(int value, int shareType) {
        this.value = value;
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }

    public static ShareMixType fromInt(int value) {
        for (ShareMixType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
