/*
 * The page analytics: the page's own events (custom report / customReport) and the page load
 * events (start, finish, load error) with the web type. The analytics SDK is not part of this
 * build, so the events go to the SDK log.
 */
package com.wellevia.activity.dfga;

import android.content.Context;

import com.wellevia.global.base.utils.LogUtil;

import org.json.JSONObject;

public class DfgaManager {
    private static final String TAG = "DfgaManager ";
    private static final DfgaManager INSTANCE = new DfgaManager();

    public static DfgaManager getInstance() {
        return INSTANCE;
    }

    public void reportEvent(String event, JSONObject data) {
        record("event", event + " " + data);
    }

    public void reportCustom(String event, JSONObject data) {
        record("custom", event + " " + data);
    }

    public void reportError(String url, String webType, String params) {
        record("page_error", webType + " " + url + " " + params);
    }

    public void reportPageStarted(Context context, String url, String webType) {
        record("page_start", webType + " " + url);
    }

    public void reportPageFinished(String url, String webType) {
        record("page_finish", webType + " " + url);
    }

    private void record(String kind, String text) {
        LogUtil.logDebug(TAG + kind + ": " + text);
    }
}
