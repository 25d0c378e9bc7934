/*
 * A page's "changeDatabaseActIdStatus" request: the activity id and its new status.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class ActIdInfo extends BaseInfo {
    public String actId = "";
    public String status = "";

    public ActIdInfo(BaseInfo baseInfo) {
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
        if (objData != null) actId = objData.optString("actId");
        if (objData != null) status = objData.optString("status");
    }
}
