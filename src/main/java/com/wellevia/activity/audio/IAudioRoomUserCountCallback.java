/*
 * Number of users in the voice room.
 */
package com.wellevia.activity.audio;

public interface IAudioRoomUserCountCallback extends IAudioCallback {
    void onSuccess(int count);
}
