/*
 * Turns JS bridge requests for live and on-demand video into calls on the LivePlayerManager2
 * singleton and LiveShowHelper, then answers through the JsCallback with a JSON string. Player
 * replies mostly take the shape {code, message, result}, where result carries the playerId and,
 * for volume calls, the volume. Settings-style calls reply with an empty object "{}". The methods
 * keep no state of their own: they share it only through the LivePlayerManager2 singleton,
 * LiveShowHelper's static values and the volume cached under KEY_LIVE_VOLUME.
 */
package com.wellevia.activity.video.live;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.models.AudioInfo;
import com.wellevia.activity.models.ClosePlayerRequest;
import com.wellevia.activity.models.LiveSettings;
import com.wellevia.activity.models.LiveUrlRequest;
import com.wellevia.activity.models.SizeInfo;
import com.wellevia.activity.models.VideoPlayInfo;
import com.wellevia.activity.models.VodPlayerInfo;
import com.wellevia.activity.utils.CacheStore;
import com.wellevia.activity.utils.Logger;
import com.wellevia.jsbridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：视频播放直播的JS桥接层
 */
public class LiveVideoBridge {

    /**
     * Cache key under which the live volume is read from CacheStore. createVideoPlayer falls back
     * to 100 when nothing is stored.
     */
    public static final String KEY_LIVE_VOLUME = "KEY_LIVE_VOLUME";

    /**
     * A null callback silently drops the reply instead of throwing.
     */
    private static void sendResult(JsCallback callback, String result) {
        if (callback != null) {
            callback.onCallback(result);
        }
    }

    /**
     * 获取直播悬浮区域信息
     *
     * @param callback jsbridge 回调
     */
    public static void getLiveShowState(JsCallback callback) {
        // Reports the current static LiveShowHelper.scalePercent wrapped as
        // {"code":0,"message":"success","result":{"scalePercent":...}}.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject resultJson = new JSONObject();
            resultJson.put("scalePercent", LiveShowHelper.scalePercent);
            jsonObject.put("code", 0);
            jsonObject.put("message", "success");
            jsonObject.put("result", resultJson);
            callback.onCallback(jsonObject.toString());
        } catch (JSONException e) {
            Logger.e("getLiveShowState e = " + e.getMessage());
        }
    }

    public static void createVideoPlayer(Context context, VideoPlayInfo videoPlayInfo, JsCallback callback) {
        // Without a Context no player can be built, so the method replies with canPlay false and
        // returns before the player manager is touched.
        if (context == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject resultJson = new JSONObject();
                resultJson.put("canPlay", false);
                jsonObject.put("code", -1);
                jsonObject.put("message", "构建View的Context 为空，没有打开直播的Webview");
                jsonObject.put("result", resultJson);
                callback.onCallback(jsonObject.toString());
            } catch (JSONException e) {
                Logger.e("createVideoPlayer canPlay e = " + e.getMessage());
            }
            return;
        }
        // A null play info ends the call with no callback reply at all.
        if (videoPlayInfo == null) {
            return;
        }

        String playerId = LivePlayerManager2.getInstance().createLivePlayer(context, videoPlayInfo);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("playerId", playerId);
            // The cached volume, or 100 when none was stored, is both returned to JS and pushed to
            // the player manager, so the new player starts at the remembered level.
            int volume = CacheStore.getInstance(context).getInt(KEY_LIVE_VOLUME, 100);
            jsonResult.put("volume", volume);
            jsonObject.put("code", 0);
            jsonObject.put("message", "成功");
            jsonObject.put("result", jsonResult);
            // This call sits in the same try block as the JSON building, so a JSON exception
            // earlier in the block skips applying the volume.
            LivePlayerManager2.getInstance().applyVolume(volume, false);
        } catch (Exception e) {
            Logger.e("createVideoPlayer e = " + e.getMessage());
        }
        // The reply is sent even if building failed, and then holds only the fields added before
        // the exception.
        sendResult(callback, jsonObject.toString());
    }

    /**
     * Forwards the whole AudioInfo to dispatchEvent and echoes its playerId. A null request gets
     * no reply.
     */
    public static void controlVideoPlayer(AudioInfo audioInfo, JsCallback callback) {
        if (audioInfo == null) {
            return;
        }
        LivePlayerManager2.getInstance().dispatchEvent(audioInfo);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("playerId", audioInfo.playerId);
            jsonObject.put("code", 0);
            jsonObject.put("message", "成功");
            jsonObject.put("result", jsonResult);
        } catch (JSONException e) {
            Logger.e("controlVideoPlayer e = " + e.getMessage());
        }
        sendResult(callback, jsonObject.toString());
    }

    public static void getPlayerVolume(AudioInfo audioInfo, JsCallback callback) {
        if (audioInfo == null) {
            return;
        }
        // The value returned by handleAction is the volume reported back together with the
        // playerId.
        int volume = LivePlayerManager2.getInstance().handleAction(audioInfo);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("playerId", audioInfo.playerId);
            jsonResult.put("volume", volume);
            jsonObject.put("code", 0);
            jsonObject.put("message", "成功");
            jsonObject.put("result", jsonResult);
        } catch (JSONException e) {
            Logger.e("controlVideoPlayer e = " + e.getMessage());
        }
        sendResult(callback, jsonObject.toString());
    }

    public static void applyLiveSettings(LiveSettings liveSettings, JsCallback callback) {
        // Each setting is applied on its own. Mute and visible change only when they are non-null,
        // so fields left out of the request keep their current state.
        if (liveSettings != null && liveSettings.mute != null) {
            LiveShowHelper.setMute(liveSettings.mute);
        }
        if (liveSettings != null && liveSettings.visible != null) {
            LiveShowHelper.setVisible(liveSettings.visible);
        }
        // A resetFlag of 1 wins: it resets LiveShowHelper and switches to liveUrl, and any
        // scalePercent in the same request is ignored. Otherwise a positive scalePercent, e.g. 80,
        // is applied and the rotation reset, while zero or a negative value leaves the scale
        // unchanged.
        if (liveSettings != null && liveSettings.resetFlag == 1) {
            LiveShowHelper.reset();
            LivePlayerManager2.getInstance().changeLiveUrl(liveSettings.liveUrl);
        } else if (liveSettings != null && liveSettings.scalePercent > 0) {
            LiveShowHelper.setScalePercent(liveSettings.scalePercent);
            LivePlayerManager2.getInstance().resetRotation();
        }
        // Replies "{}" whichever settings were applied.
        if (callback != null) {
            callback.onCallback("{}");
        }
    }

    public static void openLiveUrl(LiveUrlRequest liveUrlRequest, JsCallback callback) {
        // Chooses one background source in priority order: backgroundUrl first, then
        // backgroundRes, else both null. For example, a request with both fields set uses only the
        // URL.
        if (liveUrlRequest != null) {
            if (!TextUtils.isEmpty(liveUrlRequest.backgroundUrl)) {
                LivePlayerManager2.getInstance().setBackgroundRes(null, liveUrlRequest.backgroundUrl);
            } else if (!TextUtils.isEmpty(liveUrlRequest.backgroundRes)) {
                LivePlayerManager2.getInstance().setBackgroundRes(liveUrlRequest.backgroundRes, null);
            } else {
                LivePlayerManager2.getInstance().setBackgroundRes(null, null);
            }
        } else {
            // A null request also clears the background by passing (null, null).
            LivePlayerManager2.getInstance().setBackgroundRes(null, null);
        }
        if (callback != null) {
            callback.onCallback("{}");
        }
    }

    public static void closeLive(ClosePlayerRequest closePlayerRequest, JsCallback callback) {
        // The player is released before the reply is built. The playerId is echoed only when a
        // request object was given; otherwise result is an empty object.
        LivePlayerManager2.getInstance().release();
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject resultJson = new JSONObject();
            if (closePlayerRequest != null) {
                resultJson.put("playerId", closePlayerRequest.playerId);
            }
            jsonObject.put("code", 0);
            jsonObject.put("message", "success");
            jsonObject.put("result", resultJson);
            callback.onCallback(jsonObject.toString());
        } catch (JSONException e) {
            Logger.e("closeLive e = " + e.getMessage());
        }
    }

    public static void createVideoPlayerFromConfig(Context context, VodPlayerInfo vodPlayerInfo, JsCallback callback) {
        // A VOD player is created only when the config is present, and a null config produces no
        // reply. Unlike createVideoPlayer, the context is passed on without a null check and no
        // cached volume is applied.
        if (vodPlayerInfo != null) {
            String playerId = LivePlayerManager2.getInstance().createVodPlayer(context, vodPlayerInfo);
            JSONObject jsonObject = new JSONObject();

            try {
                JSONObject resultJson = new JSONObject();
                resultJson.put("playerId", playerId);
                jsonObject.put("code", 0);
                jsonObject.put("message", "成功");
                jsonObject.put("result", resultJson);
            } catch (JSONException e) {
                Logger.e("createVideoPlayer e = " + e.getMessage());
            }
            sendResult(callback, jsonObject.toString());
        }
    }

    public static void closeVodPlayer(JsCallback callback) {
        // Releases the player, then tells the page through ActivitySDK.nativeToJs with an
        // onCloseVodPlayerEvent that carries an empty data object.
        LivePlayerManager2.getInstance().release();
        JSONObject jsonEvent = new JSONObject();
        try {
            jsonEvent.put("type", "onCloseVodPlayerEvent");
            JSONObject jsonData = new JSONObject();
            jsonEvent.put("data", jsonData);
            ActivitySDK.getInstance().nativeToJs(jsonEvent.toString());
        } catch (JSONException e) {
            Logger.d("IVodBtnClickListener close e = " + e.getMessage());
        }
    }

    public static void updateLiveConfig(final SizeInfo sizeInfo, JsCallback callback) {
        // Passes the size info to the player manager unchanged, including null, and always replies
        // "{}".
        LivePlayerManager2.getInstance().setWebViewScreenInfo(sizeInfo);
        sendResult(callback, "{}");
    }
}
