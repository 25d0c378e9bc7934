/*
 * A page's live-player settings ("updateWebViewProperty"): mute, visibility, reset flag, scale and the live URL; an absent key leaves its value null/0.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class LiveSettings extends BaseInfo {
    public Boolean mute;
    public Boolean visible;
    public int resetFlag;
    public int scalePercent;
    public String liveUrl = "";

    public LiveSettings(BaseInfo baseInfo) {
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
        if (objData != null && objData.has("mute")) mute = objData.optBoolean("mute");
        if (objData != null && objData.has("visible")) visible = objData.optBoolean("visible");
        if (objData != null) resetFlag = objData.optInt("resetFlag");
        if (objData != null) scalePercent = objData.optInt("scalePercent");
        if (objData != null) liveUrl = objData.optString("liveUrl");
    }
}
