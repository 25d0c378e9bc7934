/*
 * Stand-in for the Naver game community SDK's load listener (see NNGLink's stand-in).
 */
package com.navercorp.nng.android.sdk;

public interface NNGCallbackListener {
    void onCallInGameMenuCode(String inGameMenuCode);

    void onSdkDidLoaded();

    void onSdkDidUnloaded();
}
