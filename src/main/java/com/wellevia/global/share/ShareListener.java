/*
 * What the caller of ThirdShareManager.share hears back: success, cancel, or an error (an
 * AppUninstallException when the target app is missing, UnsupportedOperationException for a
 * platform id with no platform).
 */
package com.wellevia.global.share;

public interface ShareListener {
    void onShareSuccess();

    void onShareCancel();

    void onShareError(Throwable throwable);
}
