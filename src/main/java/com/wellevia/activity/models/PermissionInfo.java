/*
 * A permission request or query from the page: the permission type (camera, recordAudio, readExternalStorage, writeExternalStorage) and the texts of the permission dialogs; empty texts take the SDK's defaults.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class PermissionInfo extends BaseInfo {
    public String type = "";
    public String permissionName = "";
    public String secondPermissionName = "";
    public String explainMessage = "";
    public String settingMessage = "";
    public String retryMessage = "";

    public PermissionInfo(BaseInfo baseInfo) {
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
        if (objData != null) type = objData.optString("type");
        if (objData != null) permissionName = objData.optString("permissionName");
        if (objData != null) secondPermissionName = objData.optString("secondPermissionName");
        if (objData != null) explainMessage = objData.optString("explainMessage");
        if (objData != null) settingMessage = objData.optString("settingMessage");
        if (objData != null) retryMessage = objData.optString("retryMessage");
    }
}
