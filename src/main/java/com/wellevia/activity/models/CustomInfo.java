/*
 * A "custom" page action: its type and event name and the data object the page sends with them.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class CustomInfo extends BaseInfo {
    public String mType = "";
    public String mEvent = "";
    public JSONObject data;

    public CustomInfo(BaseInfo baseInfo) {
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
        mType = json.optString("type");
        mEvent = json.optString("event");
        data = json.optJSONObject("data");
    }

    public String getmType() {
        return mType;
    }

    public String getmEvent() {
        return mEvent;
    }

    public JSONObject getData() {
        return data;
    }
}
