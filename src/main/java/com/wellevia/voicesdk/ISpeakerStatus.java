/*
 * Speaker state of a voice platform: the raw state and switching it on or off.
 */
package com.wellevia.voicesdk;

public interface ISpeakerStatus {
    int getEnableSpeakerWithPlatform(PlatformType platformType);

    int setupEnableSpeaker(PlatformType platformType, boolean bEnable);
}
