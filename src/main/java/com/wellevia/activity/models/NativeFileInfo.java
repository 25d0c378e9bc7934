/*
 * A page's request on a native file: its path and file type.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class NativeFileInfo extends BaseInfo {
    public String filePath = "";
    public int fileType;

    public NativeFileInfo(BaseInfo baseInfo) {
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
        if (objData != null) fileType = objData.optInt("fileType");
    }
}
