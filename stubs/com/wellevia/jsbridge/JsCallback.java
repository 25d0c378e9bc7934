/*
 * Stand-in for the maker's JS bridge library (com.wellevia.jsbridge, not served): the reply
 * callback of one bridge message. The library's callers use one member under four names
 * (onCallback, onCallBack, send, onResult); this stand-in keeps onCallback and the callers use it.
 */
package com.wellevia.jsbridge;

public interface JsCallback {
    /** Receives the reply (or the page's data) as a JSON string. */
    void onCallback(String data);
}
