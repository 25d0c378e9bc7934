/*
 * Receives the text of a QR code the camera scan decoded. Returning true ends the scan; false
 * keeps the camera scanning for another code.
 */
package com.wellevia.global.core.zxing;

public interface ScanResultCallback {
    boolean onResultCallback(String result);
}
