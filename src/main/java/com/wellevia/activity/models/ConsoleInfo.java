/*
 * A "log" line from the page for the debug console: its level (type) and text.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class ConsoleInfo extends BaseInfo {
    public String type = "";
    public String content = "";

    public ConsoleInfo(BaseInfo baseInfo) {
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
        if (objData != null) type = objData.optString("type");
        if (objData != null) content = objData.optString("content");
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
