/*
 * Reads video playback settings from the "data" object of the BaseInfo JSON: source url, autoplay
 * flag, player type, page size, a placement rectangle and an index. setRect lets a caller replace
 * the rectangle afterwards.
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class VideoPlayInfo extends BaseInfo {
    public boolean autoPlay;
    public String url;
    public int playerType;
    public float pageWidth;
    public float pageHeight;
    public float x;
    public float y;
    public float width;
    public float height;

    public int index;

    public VideoPlayInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    /**
     * Takes x, y, width and height from the first four elements, in that order, e.g. {10, 20, 300,
     * 200}. A shorter array changes nothing, and extra elements are ignored.
     */
    public void setRect(float[] rect) {
        if (rect.length >= 4) {
            x = rect[0];
            y = rect[1];
            width = rect[2];
            height = rect[3];
        }
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject objData = getJsonObject().optJSONObject("data");
            url = objData.optString("url");
            autoPlay = objData.optBoolean("autoPlay");
            playerType = objData.optInt("playerType");
            // optDouble returns NaN for a missing or non-numeric key, so absent sizes and
            // coordinates become NaN rather than 0.
            pageWidth = (float) objData.optDouble("pageWidth");
            pageHeight = (float) objData.optDouble("pageHeight");
            x = (float) objData.optDouble("x");
            y = (float) objData.optDouble("y");
            width = (float) objData.optDouble("width");
            height = (float) objData.optDouble("height");
            index = objData.optInt("index");
        }
    }
}
