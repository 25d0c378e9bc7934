/*
 * Reads audio playback settings (player id, volume, type and value) from the "data" object of the
 * BaseInfo JSON. For type "position" it splits value into a float array.
 */
package com.wellevia.activity.models;

import android.text.TextUtils;

import org.json.JSONObject;

public class AudioInfo extends BaseInfo {
    public int volume;
    public String playerId;
    public String type;
    public String value;
    public float[] positions;

    public AudioInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        JSONObject objData = getJsonObject().optJSONObject("data");
        if (objData != null) {
            playerId = objData.optString("playerId");
            // A missing volume defaults to 100, not 0.
            volume = objData.optInt("volume", 100);
            type = objData.optString("type");
            value = objData.optString("value");

            // For example, type "position" with value "0.5,1,2" gives positions {0.5f, 1f, 2f},
            // while other types leave positions null. A token that is not a number makes
            // Float.parseFloat throw, and nothing here catches it.
            if (!TextUtils.isEmpty(value) && TextUtils.equals(type, "position")) {
                String[] arrayString = value.split(",");
                if (arrayString != null && arrayString.length > 0) {
                    positions = new float[arrayString.length];
                    for (int i = 0; i < arrayString.length; i++) {
                        positions[i] = Float.parseFloat(arrayString[i]);
                    }
                }
            }
        }
    }
}
