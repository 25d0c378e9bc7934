/*
 * One action message of the page bridge: the JSON text the page sends ({"funcname": "...", "data":
 * {...}, ...}), parsed once. The action models extend it: they take the parsed BaseInfo in their
 * constructor and read their fields from it in parseJson.
 */
package com.wellevia.activity.models;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfo {
    private static final String KEY_FUNCNAME = "funcname";

    private String originalJson;
    private JSONObject jsonObject;
    private String funcname;

    /** Parses the page's message; text that is not a JSON object leaves the info empty (no funcname). */
    public BaseInfo(String json) {
        this.originalJson = json;
        try {
            this.jsonObject = new JSONObject(json);
            this.funcname = jsonObject.optString(KEY_FUNCNAME, null);
        } catch (JSONException | NullPointerException e) {
            this.jsonObject = null;
        }
    }

    /** Takes over the parsed message of another info (the models' constructors). */
    public BaseInfo(BaseInfo baseInfo) {
        if (baseInfo != null) {
            this.originalJson = baseInfo.originalJson;
            this.jsonObject = baseInfo.jsonObject;
            this.funcname = baseInfo.funcname;
        }
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getFuncname() {
        return funcname;
    }

    /** True when the message holds a "data" object, which most models read their fields from. */
    public boolean checkJsonObjData() {
        return jsonObject != null && jsonObject.optJSONObject("data") != null;
    }

    /** Reads the model's fields; the models override it. */
    public void parseJson() {
    }

    @Override
    public String toString() {
        return "BaseInfo{funcname='" + funcname + "', json=" + originalJson + '}';
    }
}
