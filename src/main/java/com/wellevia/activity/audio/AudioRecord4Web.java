/*
 * Voice recording for the activity pages (JS startGMEAudioRecording / stopGMEAudioRecording):
 * start records through AudioOperationManager into the audio cache under the page's file name;
 * stop ends the recording, uploads it and answers the page with
 * {code, message, result: {fileId, filePath, duration}}. Needs voice set up (VoiceAPI) first.
 */
package com.wellevia.activity.audio;

import android.app.Activity;

import com.wellevia.activity.utils.Logger;
import com.wellevia.jsbridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance serves every page, so only one recording runs at a time; the recording and
 * failed flags carry state from the page's start call to its stop call.
 */
public class AudioRecord4Web {

    private static final String TAG = "AudioRecord4Web";
    private static final AudioRecord4Web INSTANCE = new AudioRecord4Web();

    /** The page's stop request, answered when the recording is uploaded. */
    private JsCallback stopCallback;
    /**
     * True from start until the page asks to stop or the recorder ends; onFail reads false as
     * meaning a stop was already requested.
     */
    private boolean recording;
    /** A failure while recording, before the page asked to stop; given to the next stop request. */
    private boolean failed;
    private int failCode;
    private String failMsg;

    public static AudioRecord4Web getInstance() {
        return INSTANCE;
    }

    private AudioRecord4Web() {
    }

    public void startRecord(Activity activity, String fileName, final JsCallback callback) {
        if (recording) {
            reply(callback, -1, "already recording", null);
            return;
        }
        recording = true;
        failed = false;
        // Set once the start request has been answered; it is an array so the anonymous callback
        // can read it, and it decides whether a failure goes to start or waits for stop.
        final boolean[] answered = new boolean[1];
        AudioOperationManager.getInstance().startRecording(activity, fileName, new IAudioRecordCallback() {
            @Override
            public void onSuccess(final String filePath, final int duration) {
                // Cleared so a new start is allowed; duration is kept for the reply sent after the
                // upload.
                recording = false;
                AudioOperationManager.getInstance().uploadAudioFile(filePath, new IAudioUploadCallback() {
                    @Override
                    public void onSuccess(String fileId, String path) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("fileId", fileId);
                            result.put("filePath", path);
                            result.put("duration", duration);
                        } catch (JSONException e) {
                            Logger.e(TAG + " " + e.getMessage());
                        }
                        replyStop(0, "success", result);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        replyStop(code, msg, null);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                // Three cases: stop was already requested, so the stop request gets the error;
                // start was already answered, so the error is stored for the next stop; otherwise
                // startRecording failed before returning, so the start request gets the error.
                boolean started = !recording;
                recording = false;
                if (started) {
                    replyStop(code, msg, null);
                } else if (answered[0]) {
                    failed = true;
                    failCode = code;
                    failMsg = msg;
                } else {
                    reply(callback, code, msg, null);
                }
            }
        });
        // Still true only if no onFail ran during startRecording; that failure has already
        // answered the start request, so success is not sent as well.
        if (recording) {
            answered[0] = true;
            reply(callback, 0, "success", null);
        }
    }

    public void stopRecord(JsCallback callback) {
        if (failed) {
            failed = false;
            reply(callback, failCode, failMsg, null);
            return;
        }
        if (!recording) {
            reply(callback, -1, "not recording", null);
            return;
        }
        // The callback is kept and recording cleared before stopRecording, so the recorder's
        // onSuccess or onFail answers this stop request.
        stopCallback = callback;
        recording = false;
        AudioOperationManager.getInstance().stopRecording(false);
    }

    private void replyStop(int code, String msg, JSONObject result) {
        // Taken and cleared first, so a second replyStop finds null and reply drops it.
        JsCallback callback = stopCallback;
        stopCallback = null;
        reply(callback, code, msg, result);
    }

    private static void reply(JsCallback callback, int code, String msg, JSONObject result) {
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", msg);
            // A missing result becomes an empty object, so the page always finds the result key.
            json.put("result", result == null ? new JSONObject() : result);
        } catch (JSONException e) {
            Logger.e(TAG + " " + e.getMessage());
        }
        callback.onCallback(json.toString());
    }
}
