/*
 * The customer-service page's "renderKefuPageComplete" notice with its data.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class KefuPageInfo extends BaseInfo {
    public String data = "";

    public KefuPageInfo(BaseInfo baseInfo) {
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
