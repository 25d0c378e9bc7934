/*
 * Stand-in for the DFGA event-record library (the maker's own, not served): the callback through
 * which the library hands a result (the device UUID after initAppInfo) back to the app.
 */
package com.wellevia.dfga.sdk;

public interface IDfgaCommonCallback<T> {
    void onCallback(T result);
}
