/*
 * Reads an integer rectangle and a type string from the "data" object of the BaseInfo JSON, once,
 * in the constructor.
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class RectInfo extends BaseInfo {
    public int x;
    public int y;
    public int width;
    public int height;
    public String type;

    public RectInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject objData = getJsonObject().optJSONObject("data");
            // optInt truncates fractions and gives 0 for missing keys, e.g. "x":12.7 yields 12. A
            // missing type gives "".
            x = objData.optInt("x");
            y = objData.optInt("y");
            width = objData.optInt("width");
            height = objData.optInt("height");
            type = objData.optString("type");
        }
    }
}
