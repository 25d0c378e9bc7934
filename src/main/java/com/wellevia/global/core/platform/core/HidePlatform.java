/*
 * Stores values handed over by the game: a game device ID and a content string go into the
 * SdkSessionManager singleton, and a parameter map is passed to AIHelpPlatform as its game config.
 */
package com.wellevia.global.core.platform.core;

import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.platform.AIHelpPlatform;

import java.util.Map;

public class HidePlatform {
    private static final String LOG_TAG = "---------HidePlatform----------";

    /**
     * 设置游戏设备 ID
     *
     * @param gameDeviceId
     */
    public static void setGameDeviceId(String gameDeviceId) {
        SdkSessionManager.getInstance().setGameDeviceId(gameDeviceId);
    }

    public static void forwardParams(Map<String, String> params) {
        AIHelpPlatform.setGameConfig(params);
    }

    public static void sendContent(String content){
        SdkSessionManager.getInstance().setContent(content);
    }
}
