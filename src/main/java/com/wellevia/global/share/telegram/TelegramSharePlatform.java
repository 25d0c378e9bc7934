/*
 * Intent-based share target aimed at the Telegram app ({@link IntentSharePlatform#TELEGRAM_PACKAGE}).
 */
package com.wellevia.global.share.telegram;

import com.wellevia.global.share.factory.IntentSharePlatform;

public class TelegramSharePlatform extends IntentSharePlatform {

    @Override
    protected String getLogTag() {
        return "TelegramSharePlatform--";
    }

    @Override
    protected String getDefaultPackage() {
        return TELEGRAM_PACKAGE;
    }
}
