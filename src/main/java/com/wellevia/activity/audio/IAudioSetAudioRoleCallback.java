/*
 * Outcome of setting the user's role in the voice room (0 speaker, 1 listener).
 */
package com.wellevia.activity.audio;

public interface IAudioSetAudioRoleCallback extends IAudioCallback {
    void onSuccess(int role);
}
