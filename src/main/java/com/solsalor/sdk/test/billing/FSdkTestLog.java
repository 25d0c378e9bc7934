/*
 * Log of the test-billing piece.
 */
package com.solsalor.sdk.test.billing;

import android.util.Log;

class FSdkTestLog {
    private static final String TAG = "FSdkTest";

    static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
