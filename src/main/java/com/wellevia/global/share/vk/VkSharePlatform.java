/*
 * Intent-based share target aimed at the VK app ({@link IntentSharePlatform#VK_PACKAGE}).
 */
package com.wellevia.global.share.vk;

import com.wellevia.global.share.factory.IntentSharePlatform;

public class VkSharePlatform extends IntentSharePlatform {

    @Override
    protected String getLogTag() {
        return "VkSharePlatform--";
    }

    @Override
    protected String getDefaultPackage() {
        return VK_PACKAGE;
    }
}
