/*
 * How a CD-key activation ended: finish when the user is activated (or needs no key), cancel when
 * the user closed the key screen.
 */
package com.wellevia.global.core.cdk;

public interface CdkActivationCallback {
    void cancel();

    void finish();
}
