/*
 * A share request from the page ("share" to the host, "actSDKShare" through the system share): link, image, text and the SDK-share fields.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class ShareInfo extends BaseInfo {
    public String url = "";
    public String img = "";
    public String content = "";
    public int shareType;
    public String title = "";
    public String description = "";
    public int width;
    public int height;
    public String base64 = "";
    public String extra = "";
    public String imageUrl = "";

    public ShareInfo(BaseInfo baseInfo) {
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
        if (objData != null) url = objData.optString("url");
        if (objData != null) img = objData.optString("img");
        if (objData != null) content = objData.optString("content");
        if (objData != null) shareType = objData.optInt("shareType");
        if (objData != null) title = objData.optString("title");
        if (objData != null) description = objData.optString("description");
        if (objData != null) width = objData.optInt("width");
        if (objData != null) height = objData.optInt("height");
        if (objData != null) base64 = objData.optString("base64");
        if (objData != null) extra = objData.optString("extra");
        if (objData != null) imageUrl = objData.optString("imageUrl");
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }
}
