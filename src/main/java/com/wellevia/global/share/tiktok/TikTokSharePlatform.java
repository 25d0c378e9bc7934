/*
 * Intent-based share target aimed at the TikTok app, accepting either of two package ids.
 */
package com.wellevia.global.share.tiktok;

import com.wellevia.global.share.factory.IntentSharePlatform;

public class TikTokSharePlatform extends IntentSharePlatform {
    public final static String TIKTOK_PACKAGE = "com.zhiliaoapp.musically";
    public final static String TIKTOK_TRILL_PACKAGE = "com.ss.android.ugc.trill";

    @Override
    protected String getLogTag() {
        return "TikTokSysTemSharePlatform--";
    }

    @Override
    protected String getDefaultPackage() {
        return TIKTOK_PACKAGE;
    }

    @Override
    protected String[] getCandidatePackages() {
        // Order matters: the first installed package wins, and the first entry is also the
        // fallback target.
        return new String[]{TIKTOK_PACKAGE, TIKTOK_TRILL_PACKAGE};
    }
}
