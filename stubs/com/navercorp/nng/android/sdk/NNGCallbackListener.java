/*
 * Stand-in for Naver's game lounge SDK load listener (not served).
 */
package com.navercorp.nng.android.sdk;

public interface NNGCallbackListener {
    void onCallInGameMenuCode(String inGameMenuCode);

    void onSdkDidLoaded();

    void onSdkDidUnloaded();
}
