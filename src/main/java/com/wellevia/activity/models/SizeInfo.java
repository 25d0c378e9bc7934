/*
 * Reads a width and a height from the "data" object of the BaseInfo JSON into float fields.
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class SizeInfo extends BaseInfo {
    public float width;
    public float height;
    public float scale;

    public SizeInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject objData = getJsonObject().optJSONObject("data");
            // Read with optDouble, so fractions are kept when narrowed to float: 12.7 stays 12.7.
            // Missing keys give 0.
            width = (float) objData.optDouble("width", 0);
            height = (float) objData.optDouble("height", 0);
        }
    }
}
