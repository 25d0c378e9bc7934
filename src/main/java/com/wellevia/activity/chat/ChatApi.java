/*
 * Customer-service messages typed or picked in the chat page's native input bar: each message
 * (text, image or video with its size, frame and cover) gets an id, is kept in the local list
 * (for the page's GetLocalMsg and resend) and is handed to the customer-service page, which
 * carries the conversation, as the event onCustomerServiceSendMsg {msgId, msgType, content, ...}.
 * A message fails (-1) while no page is open, or (-2) when its file is missing.
 */
package com.wellevia.activity.chat;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.chat.callback.ICustomerServiceSendMsgCallback;
import com.wellevia.activity.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChatApi {

    public static final String EVENT_SEND = "onCustomerServiceSendMsg";
    private static final ChatApi INSTANCE = new ChatApi();

    /** Message id -> message, in the order sent. */
    private final Map<String, JSONObject> messages = new LinkedHashMap<>();
    private int sequence;

    public static ChatApi getInstance() {
        return INSTANCE;
    }

    private ChatApi() {
    }

    public void sendText(String content, ICustomerServiceSendMsgCallback callback) {
        JSONObject msg = newMessage("text");
        put(msg, "content", content);
        send(msg, null, callback);
    }

    public void sendImage(String path, ICustomerServiceSendMsgCallback callback) {
        JSONObject msg = newMessage("image");
        put(msg, "filePath", path);
        send(msg, path, callback);
    }

    public void sendVideo(String path, long duration, long size, int width, int height, String coverPath,
                          ICustomerServiceSendMsgCallback callback) {
        JSONObject msg = newMessage("video");
        put(msg, "filePath", path);
        put(msg, "duration", duration);
        put(msg, "size", size);
        put(msg, "width", width);
        put(msg, "height", height);
        put(msg, "coverPath", coverPath);
        send(msg, path, callback);
    }

    /** Sends a kept message again; false when there is no message with that id. */
    public boolean resend(String msgId, ICustomerServiceSendMsgCallback callback) {
        JSONObject msg = messages.get(msgId);
        if (msg == null) {
            return false;
        }
        send(msg, msg.optString("filePath", null), callback);
        return true;
    }

    /** The kept messages, oldest first, each with its status (sent, failed). */
    public JSONArray getLocalMessages() {
        JSONArray list = new JSONArray();
        for (JSONObject msg : messages.values()) {
            list.put(msg);
        }
        return list;
    }

    private JSONObject newMessage(String type) {
        JSONObject msg = new JSONObject();
        put(msg, "msgId", System.currentTimeMillis() + "_" + (++sequence));
        put(msg, "msgType", type);
        put(msg, "time", System.currentTimeMillis());
        messages.put(msg.optString("msgId"), msg);
        return msg;
    }

    private void send(JSONObject msg, String file, ICustomerServiceSendMsgCallback callback) {
        int code = 0;
        String error = null;
        if (file != null && !new File(file).isFile()) {
            code = -2;
            error = "file not found: " + file;
        } else if (!ActivitySDK.getInstance().isInit()) {
            code = -1;
            error = "no customer-service page";
        }
        put(msg, "status", code == 0 ? "sent" : "failed");
        if (code != 0) {
            Logger.e("ChatApi " + error);
            if (callback != null) {
                callback.onFail(code, error);
            }
            return;
        }
        ActivitySDK.getInstance().nativeToJsUseJSON(EVENT_SEND, msg);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logger.e("ChatApi " + e.getMessage());
        }
    }
}
