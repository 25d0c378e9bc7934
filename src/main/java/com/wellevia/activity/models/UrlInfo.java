/*
 * A page's request to open a URL ("safariOpen"); openType "openOuter" opens it in the system browser.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class UrlInfo extends BaseInfo {
    public String url = "";
    public String openType = "";

    public UrlInfo(BaseInfo baseInfo) {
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
        if (objData != null) openType = objData.optString("openType");
    }

    public String getUrl() {
        return url;
    }

    public String getOpenType() {
        return openType;
    }
}
