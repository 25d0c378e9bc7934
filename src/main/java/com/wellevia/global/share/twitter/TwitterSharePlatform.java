/*
 * Intent-based share target aimed at the Twitter app ({@link IntentSharePlatform#TWITTER_PACKAGE}).
 */
package com.wellevia.global.share.twitter;

import com.wellevia.global.share.factory.IntentSharePlatform;

public class TwitterSharePlatform extends IntentSharePlatform {

    @Override
    protected String getLogTag() {
        return "TwitterSharePlatform--";
    }

    @Override
    protected String getDefaultPackage() {
        return TWITTER_PACKAGE;
    }
}
