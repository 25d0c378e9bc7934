/*
 * Size (bytes) and duration (ms) of a recorded voice file.
 */
package com.wellevia.voicesdk.interfaces;

public interface IFileLength {
    void onComplete(int fileSize, float duration);
}
