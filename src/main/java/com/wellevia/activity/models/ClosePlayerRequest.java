/*
 * A page's request to close a player: the player id.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class ClosePlayerRequest extends BaseInfo {
    public String playerId = "";

    public ClosePlayerRequest(BaseInfo baseInfo) {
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
        if (objData != null) playerId = objData.optString("playerId");
    }
}
