/*
 * A page's voice-recording request: the file name of the recording.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class AudioRecordingInfo extends BaseInfo {
    public String fileName = "";

    public AudioRecordingInfo(BaseInfo baseInfo) {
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
        if (objData != null) fileName = objData.optString("fileName");
    }
}
