/*
 * Hears the microphone volume of a user in the voice room.
 */
package com.wellevia.activity.audio;

public interface IAudioUserMicVolumeListener {
    void onUserMicVolume(String openId, int volume);
}
