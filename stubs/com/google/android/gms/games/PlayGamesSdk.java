/*
 * Stand-in for Play Games Services v2's PlayGamesSdk (not served on the registry). initialize marks
 * the SDK ready; PlayGames refuses its clients until it has run, as Games v2 does.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private static volatile boolean initialized;

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        initialized = true;
    }

    static boolean isInitialized() {
        return initialized;
    }
}
