/*
 * Outcome of one share to a third-party platform, as the platform layer hears it: cancelled by
 * the user, failed (AppUninstallException when the target app is missing), or shared.
 */
package com.wellevia.global.share;

public interface ShareListener {
    void onShareCancel();

    void onShareError(Throwable throwable);

    void onShareSuccess();
}
