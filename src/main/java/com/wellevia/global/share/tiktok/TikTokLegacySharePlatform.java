/*
 * Deprecated alias that adds nothing to TikTokSharePlatform's behaviour.
 */
package com.wellevia.global.share.tiktok;

@Deprecated
public class TikTokLegacySharePlatform extends TikTokSharePlatform{

}
