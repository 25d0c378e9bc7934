/*
 * Outcome of a voice-platform setup that fetches its config from the server.
 */
package com.wellevia.voicesdk.interfaces;

public interface IInitCallback {
    void onSuccess();

    void onFailed(String msg);
}
