/*
 * Intent-based share target aimed at the Discord app ({@link IntentSharePlatform#DISCORD_PACKAGE}).
 */
package com.wellevia.global.share.discord;

import com.wellevia.global.share.factory.IntentSharePlatform;

public class DiscordSharePlatform extends IntentSharePlatform {

    @Override
    protected String getLogTag() {
        return "DiscordSharePlatform--";
    }

    @Override
    protected String getDefaultPackage() {
        return DISCORD_PACKAGE;
    }
}
