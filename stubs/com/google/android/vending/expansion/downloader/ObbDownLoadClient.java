/*
 * Stand-in for the vendor's fork of the Play expansion-file downloader (not served). The file list
 * comes from Google Play's licensing service, a licence server: this stand-in always refuses, so
 * getObbFileInfo answers failed(NOT_LICENSED) once the arguments are checked.
 */
package com.google.android.vending.expansion.downloader;

import android.app.Activity;

public final class ObbDownLoadClient {
    /** The licensing service's "not licensed" answer. */
    public static final int NOT_LICENSED = 0x231;
    /** A request the client could not make (missing activity, key or listener). */
    public static final int ERROR_INVALID_REQUEST = -1;

    public void getObbFileInfo(Activity activity, String base64PublicKey, String deviceId,
                               IDownLoadListener listener) {
        if (listener == null) {
            return;
        }
        if (activity == null || base64PublicKey == null || base64PublicKey.isEmpty()) {
            listener.failed(ERROR_INVALID_REQUEST);
            return;
        }
        listener.failed(NOT_LICENSED);
    }
}
