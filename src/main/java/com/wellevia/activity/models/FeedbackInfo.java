/*
 * Collects a feedback description and a list of attachment paths from the "data" object of the
 * BaseInfo JSON, parsed once in the constructor.
 */
package com.wellevia.activity.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackInfo extends BaseInfo {
    public String description;
    /**
     * Initialised before the constructor body calls parseJson, so entries can be appended to it.
     * Each parseJson call appends again, so a second call duplicates the paths.
     */
    public List<String> attachmentPaths = new ArrayList<>();

    public FeedbackInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject objData = getJsonObject().optJSONObject("data");
            description = objData.optString("description");
            JSONArray attachment = objData.optJSONArray("attachmentPaths");
            if (attachment != null) {
                // Non-string elements are stored as their text.
                for (int i = 0; i < attachment.length(); i++) {
                    attachmentPaths.add(attachment.optString(i));
                }
            }
        }
    }
}
