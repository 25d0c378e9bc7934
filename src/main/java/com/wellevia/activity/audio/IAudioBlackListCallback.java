/*
 * Outcome of adding a user to, or removing one from, the voice blacklist.
 */
package com.wellevia.activity.audio;

public interface IAudioBlackListCallback extends IAudioCallback {
    void onSuccess(String openId);
}
