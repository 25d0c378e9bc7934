/*
 * The page's "renderPageTimeout" notice: the data it reports.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class PageTimeoutInfo extends BaseInfo {
    public String data = "";

    public PageTimeoutInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        JSONObject json = getJsonObject();
        if (json == null) {
            return;
        }
        JSONObject objData = json.optJSONObject("data");
        data = json.optString("data");
    }
}
