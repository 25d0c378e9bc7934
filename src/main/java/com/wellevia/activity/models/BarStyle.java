/*
 * Models the style of a browser toolbar as a map from sixteen JSON keys to string values. The map
 * is pre-filled with defaults and then overridden by a JSON text. Parsing and every setter pass
 * through putValue, which ignores empty values, so each key always holds either its default or the
 * last non-empty value. getJsonObject returns the parsed input, while toJsonString serialises the
 * current map, later setter changes included.
 */
package com.wellevia.activity.models;

import android.text.TextUtils;

import com.wellevia.activity.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BarStyle {
    public static final String POS_TOP = "top";
    public static final String POS_BOTTOM = "bottom";
    public static final String POS_LEFT = "left";
    public static final String POS_RIGHT = "right";
    public static final String POS_TOP_ALT = "top";

    /**
     * Defaults for every key. A key with an empty default keeps "" until a non-empty value
     * arrives, because putValue never stores "".
     */
    private static final String DEFAULT_POS = POS_TOP;
    private static final String DEFAULT_BG_COLOR = "#ffffff";
    private static final String DEFAULT_BG_IMG = "";
    private static final String DEFAULT_BACK_IMG = "";
    private static final String DEFAULT_FORWARD_IMG = "";
    private static final String DEFAULT_REFRESH_IMG = "";
    private static final String DEFAULT_CLOSE_IMG = "";
    private static final String DEFAULT_BROWSER_IMG = "";
    /**
     * State flags are kept as text rather than numbers. The bar, refresh and browser entries
     * default to "0"; the back, forward and close entries default to "1".
     */
    private static final String DEFAULT_BAR_STATE = "0";
    private static final String DEFAULT_REFRESH_STATE = "0";
    private static final String DEFAULT_BROWSER_STATE = "0";
    private static final String DEFAULT_BACK_STATE = "1";
    private static final String DEFAULT_FORWARD_STATE = "1";
    private static final String DEFAULT_CLOSE_STATE = "1";
    private static final String DEFAULT_WEB_BG_COLOR = "";
    private static final String DEFAULT_PROGRESS_COLOR = "#5a90d4";

    /**
     * The JSON keys are also the map keys, so the map's key set decides which JSON fields are
     * read.
     */
    private static final String KEY_POS = "pos";
    private static final String KEY_BG_COLOR = "bgColor";
    private static final String KEY_BG_IMG = "bgImg";
    private static final String KEY_BACK_IMG = "backImg";
    private static final String KEY_FORWARD_IMG = "forwardImg";
    private static final String KEY_REFRESH_IMG = "refreshImg";
    private static final String KEY_CLOSE_IMG = "closeImg";
    private static final String KEY_BROWSER_IMG = "browserImg";
    private static final String KEY_BAR_STATE = "barState";
    private static final String KEY_REFRESH_STATE = "refreshState";
    private static final String KEY_BROWSER_STATE = "browserState";
    private static final String KEY_BACK_STATE = "backState";
    private static final String KEY_FORWARD_STATE = "forwardState";
    private static final String KEY_CLOSE_STATE = "closeState";
    private static final String KEY_WEB_BG_COLOR = "webBgColor";
    private static final String KEY_PROGRESS_COLOR = "progressColor";

    /**
     * Every key is present once the constructor finishes, so the getters never return null.
     */
    private Map<String, String> styleValues = new HashMap<>();

    /**
     * The parsed input. It stays null when the text is not valid JSON, and the setters never
     * update it.
     */
    private JSONObject jsonObject;

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Defaults go in first, so invalid JSON (caught and logged here) still leaves a fully usable
     * style. Valid JSON then overrides only the keys it carries with non-empty values.
     */
    public BarStyle(String json) {
        initDefaults();
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            Logger.e(e.toString());
        }
        if (jsonObject != null) {
            loadFromJson(jsonObject);
        }
    }


    private void initDefaults() {
        styleValues.put(KEY_POS, DEFAULT_POS);
        styleValues.put(KEY_BG_COLOR, DEFAULT_BG_COLOR);
        styleValues.put(KEY_BG_IMG, DEFAULT_BG_IMG);
        styleValues.put(KEY_BACK_IMG, DEFAULT_BACK_IMG);
        styleValues.put(KEY_FORWARD_IMG, DEFAULT_FORWARD_IMG);
        styleValues.put(KEY_REFRESH_IMG, DEFAULT_REFRESH_IMG);
        styleValues.put(KEY_CLOSE_IMG, DEFAULT_CLOSE_IMG);
        styleValues.put(KEY_BROWSER_IMG, DEFAULT_BROWSER_IMG);
        styleValues.put(KEY_BAR_STATE, DEFAULT_BAR_STATE);
        styleValues.put(KEY_REFRESH_STATE, DEFAULT_REFRESH_STATE);
        styleValues.put(KEY_BROWSER_STATE, DEFAULT_BROWSER_STATE);
        styleValues.put(KEY_BACK_STATE, DEFAULT_BACK_STATE);
        styleValues.put(KEY_FORWARD_STATE, DEFAULT_FORWARD_STATE);
        styleValues.put(KEY_CLOSE_STATE, DEFAULT_CLOSE_STATE);
        styleValues.put(KEY_WEB_BG_COLOR, DEFAULT_WEB_BG_COLOR);
        styleValues.put(KEY_PROGRESS_COLOR, DEFAULT_PROGRESS_COLOR);
    }


    /**
     * Walks the map's own keys, so JSON keys outside the sixteen are ignored. Replacing the value
     * of an existing key is not a structural change to the HashMap, so putting during this
     * iteration does not throw ConcurrentModificationException.
     */
    private void loadFromJson(JSONObject object) {
        for (Map.Entry<String, String> entry : styleValues.entrySet()) {
            loadValue(object, entry.getKey());
        }
    }

    /**
     * optString gives "" for a missing key, and putValue drops it, so the default survives. For
     * example, {} or {"bgColor":""} leaves bgColor at "#ffffff", while {"pos":"bottom"} sets pos
     * to "bottom". Numbers are read as their text.
     */
    private void loadValue(JSONObject jsonObject, String key) {
        String value = "";
        try {
            value = jsonObject.optString(key);
        } catch (Exception err) {
            Logger.e(err.toString());
        }
        putValue(key, value);
    }

    /**
     * The single gate for all writes after initialisation. Empty or null values are dropped, so a
     * setter cannot clear a key back to "".
     */
    private void putValue(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            styleValues.put(key, value);
        }
    }

    /**
     * Writes all sixteen keys from the getters, so the output is complete even when the input JSON
     * had only a few keys.
     */
    private void writeToJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(KEY_POS, getPos());
        jsonObject.put(KEY_BG_COLOR, getBgColor());
        jsonObject.put(KEY_BG_IMG, getBgImg());
        jsonObject.put(KEY_BACK_IMG, getBackImg());
        jsonObject.put(KEY_FORWARD_IMG, getForwardImg());
        jsonObject.put(KEY_REFRESH_IMG, getRefreshImg());
        jsonObject.put(KEY_CLOSE_IMG, getCloseImg());
        jsonObject.put(KEY_BROWSER_IMG, getBrowserImg());
        jsonObject.put(KEY_BAR_STATE, getBarState());
        jsonObject.put(KEY_REFRESH_STATE, getRefreshState());
        jsonObject.put(KEY_BROWSER_STATE, getBrowserState());
        jsonObject.put(KEY_BACK_STATE, getBackState());
        jsonObject.put(KEY_FORWARD_STATE, getForwardState());
        jsonObject.put(KEY_CLOSE_STATE, getCloseState());
        jsonObject.put(KEY_WEB_BG_COLOR, getWebBgColor());
        jsonObject.put(KEY_PROGRESS_COLOR, getProgressColor());
    }

    public String getBarState() {
        return styleValues.get(KEY_BAR_STATE);
    }

    public String getBgColor() {
        return styleValues.get(KEY_BG_COLOR);
    }

    public String getBgImg() {
        return styleValues.get(KEY_BG_IMG);
    }

    public String getBrowserImg() {
        return styleValues.get(KEY_BROWSER_IMG);
    }

    public String getBrowserState() {
        return styleValues.get(KEY_BROWSER_STATE);
    }

    public String getCloseImg() {
        return styleValues.get(KEY_CLOSE_IMG);
    }

    public String getCloseState() {
        return styleValues.get(KEY_CLOSE_STATE);
    }

    public String getForwardImg() {
        return styleValues.get(KEY_FORWARD_IMG);
    }

    public String getForwardState() {
        return styleValues.get(KEY_FORWARD_STATE);
    }

    public String getPos() {
        return styleValues.get(KEY_POS);
    }

    public String getRefreshImg() {
        return styleValues.get(KEY_REFRESH_IMG);
    }

    public String getRefreshState() {
        return styleValues.get(KEY_REFRESH_STATE);
    }

    public void setBarState(String value) {
        putValue(KEY_BAR_STATE, value);
    }

    public void setBgColor(String value) {
        putValue(KEY_BG_COLOR, value);
    }

    public void setBgImg(String value) {
        putValue(KEY_BG_IMG, value);
    }

    public void setBrowserImg(String value) {
        putValue(KEY_BROWSER_IMG, value);
    }

    public void setBrowserState(String value) {
        putValue(KEY_BROWSER_STATE, value);
    }

    public void setCloseImg(String value) {
        putValue(KEY_CLOSE_IMG, value);
    }

    public void setCloseState(String value) {
        putValue(KEY_CLOSE_STATE, value);
    }

    public void setForwardImg(String value) {
        putValue(KEY_FORWARD_IMG, value);
    }

    public void setForwardState(String value) {
        putValue(KEY_FORWARD_STATE, value);
    }

    public void setPos(String value) {
        putValue(KEY_POS, value);
    }

    public void setRefreshImg(String value) {
        putValue(KEY_REFRESH_IMG, value);
    }

    public void setRefreshState(String value) {
        putValue(KEY_REFRESH_STATE, value);
    }

    public String getWebBgColor() {
        return styleValues.get(KEY_WEB_BG_COLOR);
    }

    public void setWebBgColor(String value) {
        putValue(KEY_WEB_BG_COLOR, value);
    }

    public String getProgressColor() {
        return styleValues.get(KEY_PROGRESS_COLOR);
    }

    public void setProgressColor(String value) {
        putValue(KEY_PROGRESS_COLOR, value);
    }

    /**
     * Builds a fresh object from the current map. A JSONException is only logged, and the method
     * returns whatever was written before it.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            writeToJson(jsonObject);
        } catch (JSONException err) {
            Logger.e(err.toString());
        }
        return jsonObject.toString();
    }


    public String getBackImg() {
        return styleValues.get(KEY_BACK_IMG);
    }

    public void setBackImg(String value) {
        putValue(KEY_BACK_IMG, value);
    }

    public String getBackState() {
        return styleValues.get(KEY_BACK_STATE);
    }

    public void setBackState(String value) {
        putValue(KEY_BACK_STATE, value);
    }


    @Override
    public String toString() {
        // Entry order follows HashMap iteration and is not fixed. The raw input object is appended
        // at the end.
        StringBuffer sb = new StringBuffer("BarStyle{");
        for (Map.Entry<String, String> entry : styleValues.entrySet()) {
            sb.append(entry.getKey());
            sb.append('=').append('\'').append(entry.getValue()).append('\'');
            sb.append(',').append(' ');
        }
        sb.append("mJsonObject=").append(jsonObject);
        sb.append('}');
        return sb.toString();
    }
}
