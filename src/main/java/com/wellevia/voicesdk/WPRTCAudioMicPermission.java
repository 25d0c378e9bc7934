/*
 * The microphone permission state as the voice platform reports it.
 */
package com.wellevia.voicesdk;

public enum WPRTCAudioMicPermission {
    PermissionDenied,
    PermissionGranted,
    PermissionNotDetermined,
    PermissionError
}
