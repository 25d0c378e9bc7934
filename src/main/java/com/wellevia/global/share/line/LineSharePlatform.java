/*
 * Intent-based share target aimed at the LINE app ({@link IntentSharePlatform#LINE_PACKAGE}).
 */
package com.wellevia.global.share.line;

import com.wellevia.global.share.factory.IntentSharePlatform;

public class LineSharePlatform extends IntentSharePlatform {

    @Override
    protected String getLogTag() {
        return "LineSharePlatform--";
    }

    @Override
    protected String getDefaultPackage() {
        return LINE_PACKAGE;
    }
}
