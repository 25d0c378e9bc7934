/*
 * Kinds of crash the SDK records: the name sent to the server and the suffix of the crash files.
 */
package com.wellevia.android.library.crashsdk.sys;

public enum CrashType {
    BLOCKCRASH("block", ".block");

    private final String crashType;
    private final String crashSuffix;

    CrashType(String crashType, String crashSuffix) {
        this.crashType = crashType;
        this.crashSuffix = crashSuffix;
    }

    public String getCrashType() {
        return crashType;
    }

    public String getCrashSuffix() {
        return crashSuffix;
    }
}
