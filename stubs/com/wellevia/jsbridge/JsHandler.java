/*
 * Stand-in for the maker's JS bridge library (com.wellevia.jsbridge, not served): a native handler
 * registered under a handler name; the bridge hands it each page message of that name with the
 * callback that answers the page.
 */
package com.wellevia.jsbridge;

public interface JsHandler {
    void handle(String data, JsCallback callback);
}
