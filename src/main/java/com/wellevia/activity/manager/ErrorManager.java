/*
 * The page bridge's error replies: {"code": code, "message": text} for the error codes the actions
 * answer with (-1 unknown action, -2 bad parameters, -3 network, -4 the game serves no such action).
 */
package com.wellevia.activity.manager;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorManager {
    private static final ErrorManager INSTANCE = new ErrorManager();

    public static ErrorManager getInstance() {
        return INSTANCE;
    }

    public String getErrorJson(int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", messageOf(code));
        } catch (JSONException ignored) {
            // keys and values are plain
        }
        return json.toString();
    }

    private static String messageOf(int code) {
        switch (code) {
            case -1:
                return "unsupported action";
            case -2:
                return "invalid parameters";
            case -3:
                return "network error";
            case -4:
                return "the game does not serve this action";
            default:
                return "error " + code;
        }
    }
}
