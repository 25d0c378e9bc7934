/*
 * Stand-in for the maker's JS bridge library (com.wellevia.jsbridge, not served): one message of
 * the page bridge's queue, {handlerName, data, callbackId, responseId, responseData}, read from and
 * written to JSON with org.json. parseList reads the array the page's _fetchQueue returns.
 */
package com.wellevia.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsMessage {
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String HANDLER_NAME = "handlerName";
    private static final String DATA = "data";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String handlerName;
    private String data;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The message as a JSON object text; unset fields are left out. */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(CALLBACK_ID, callbackId);
            json.putOpt(RESPONSE_ID, responseId);
            json.putOpt(RESPONSE_DATA, responseData);
            json.putOpt(HANDLER_NAME, handlerName);
            json.putOpt(DATA, data);
        } catch (JSONException ignored) {
            // putOpt only throws for non-finite numbers
        }
        return json.toString();
    }

    /** Reads a JSON array of messages; a value that is an object or array is kept as its JSON text. */
    public static List<JsMessage> parseList(String jsonText) throws JSONException {
        List<JsMessage> list = new ArrayList<>();
        if (jsonText == null || jsonText.trim().isEmpty()) {
            return list;
        }
        JSONArray array = new JSONArray(jsonText);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            JsMessage message = new JsMessage();
            message.callbackId = text(item, CALLBACK_ID);
            message.responseId = text(item, RESPONSE_ID);
            message.responseData = text(item, RESPONSE_DATA);
            message.handlerName = text(item, HANDLER_NAME);
            message.data = text(item, DATA);
            list.add(message);
        }
        return list;
    }

    private static String text(JSONObject item, String key) {
        Object value = item.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }
}
