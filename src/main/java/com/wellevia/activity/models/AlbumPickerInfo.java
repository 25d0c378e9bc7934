/*
 * A page's album-picker request: the media type to show and the request id.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class AlbumPickerInfo extends BaseInfo {
    public int mediaType;
    public String id = "";

    public AlbumPickerInfo(BaseInfo baseInfo) {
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
        if (objData != null) mediaType = objData.optInt("mediaType");
        if (objData != null) id = objData.optString("id");
    }
}
