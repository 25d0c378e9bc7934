/*
 * Where a share goes. value is the engine's number for the platform (fromInt maps it back, null
 * for another); getSharePlatform is the SDK's share platform id (0 where the SDK has none), and
 * getShareScene the WeChat scene (0 chat, 1 moments).
 */
package com.wellevia.one.global.bean;

public enum ShareMixPlatform {
    WX_Session(0, 12, 0),
    WX_TimeLine(1, 12, 1),
    QQ(2, 0, 0),
    QQ_ZONE(3, 0, 0),
    SINA(4, 0, 0),
    BILIBILI(5, 0, 0),
    Facebook(6, 1, 0),
    VK(7, 9, 0),
    Ins(8, 16, 0),
    TWITTER(9, 3, 0),
    LINE(10, 4, 0),
    NAVER(11, 10, 0),
    TIKTOK(12, 17, 0),
    DISCORD(13, 19, 0),
    TELEGRAM(14, 18, 0),
    TGD(15, 0, 0),
    TAPTAP(16, 0, 0);

    private final int value;
    private final int sharePlatform;
    private final int shareScene;

    ShareMixPlatform(int value, int sharePlatform, int shareScene) {
        this.value = value;
        this.sharePlatform = sharePlatform;
        this.shareScene = shareScene;
    }

    public int getSharePlatform() {
        return sharePlatform;
    }

    public int getShareScene() {
        return shareScene;
    }

    public static ShareMixPlatform fromInt(int value) {
        for (ShareMixPlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return null;
    }
}
