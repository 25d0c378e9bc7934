/*
 * A page's player-background request: the background URL and resource.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class LiveUrlRequest extends BaseInfo {
    public String backgroundUrl = "";
    public String backgroundRes = "";

    public LiveUrlRequest(BaseInfo baseInfo) {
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
        if (objData != null) backgroundUrl = objData.optString("backgroundUrl");
        if (objData != null) backgroundRes = objData.optString("backgroundRes");
    }
}
