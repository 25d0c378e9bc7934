/*
 * What every voice callback hears when a call fails: an error code and a message.
 */
package com.wellevia.activity.audio;

public interface IAudioCallback {
    void onFail(int code, String msg);
}
