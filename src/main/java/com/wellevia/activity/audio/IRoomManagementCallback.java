/*
 * Room events: the members of the voice room changed.
 */
package com.wellevia.activity.audio;

public interface IRoomManagementCallback extends IAudioCallback {
    void onUserUpdate(String roomId, int userCount);
}
