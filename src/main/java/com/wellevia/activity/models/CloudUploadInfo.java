/*
 * A page's cloud-upload request: the files and the upload type.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class CloudUploadInfo extends BaseInfo {
    public List<String> files = new ArrayList<>();
    public int uploadType;

    public CloudUploadInfo(BaseInfo baseInfo) {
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
        JSONArray filesArray = objData != null ? objData.optJSONArray("files") : null;
        for (int i = 0; filesArray != null && i < filesArray.length(); i++) {
            files.add(filesArray.optString(i));
        }
        if (objData != null) uploadType = objData.optInt("uploadType");
    }
}
