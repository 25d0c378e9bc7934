/*
 * Intent-based share target aimed at the Instagram app ({@link IntentSharePlatform#INSTAGRAM_PACKAGE}).
 */
package com.wellevia.global.share.ins;

import com.wellevia.global.share.factory.IntentSharePlatform;

public class InstagramSharePlatform extends IntentSharePlatform {

    @Override
    protected String getLogTag() {
        return "InstagramSharePlatform--";
    }

    @Override
    protected String getDefaultPackage() {
        return INSTAGRAM_PACKAGE;
    }
}
