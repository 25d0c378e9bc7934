/*
 * Push-to-talk volumes and level of a voice platform (implemented by PTTImpl).
 */
package com.wellevia.voicesdk.interfaces;

import com.wellevia.voicesdk.PlatformType;

public interface PTT {
    int getPlayVolume(PlatformType platformType);

    int getRecordVolume(PlatformType platformType);

    int getSpeakerLevel(PlatformType platformType);

    int setPlayVolume(PlatformType platformType, int volume);

    int setRecordVolume(PlatformType platformType, int recordVolume);
}
