/*
 * A page's "ajaxJsonCache" request: the URL of the JSON to fetch and cache.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class AjaxInfo extends BaseInfo {
    public String url = "";

    public AjaxInfo(BaseInfo baseInfo) {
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
        if (objData != null) url = objData.optString("url");
    }
}
