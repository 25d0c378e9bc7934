/*
 * Stand-in for the mainland OneSDK's result listener (the maker's library, not served): a code
 * (0 = done) and a message or value.
 */
package com.pwrd.onesdk.onesdkcore.openonesdk;

public interface IOneSDKListener {
    void onOneSDKListenerCallBack(int code, String msg);
}
