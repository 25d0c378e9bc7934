/*
 * A page's request to play an audio file of the customer-service chat: its path or URL.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class AudioPlayInfo extends BaseInfo {
    public String filePath = "";
    public String url = "";

    public AudioPlayInfo(BaseInfo baseInfo) {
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
        if (objData != null) filePath = objData.optString("filePath");
        if (objData != null) url = objData.optString("url");
    }
}
