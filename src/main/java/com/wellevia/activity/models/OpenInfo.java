/*
 * Reads a single integer "open" value from the "data" object of the BaseInfo JSON.
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class OpenInfo extends BaseInfo {
    public int open;

    public OpenInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject objData = getJsonObject().optJSONObject("data");
            // Missing or non-numeric values give 0, and the text "1" is coerced to 1.
            open = objData.optInt("open");
        }
    }
}
