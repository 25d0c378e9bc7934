/*
 * The customer-service chat page's actions (vipCustomerService*, renderKefuPageComplete, the
 * keyboard height and the page's left picture width): the page's native input bar
 * (EmotionExternalPanel, shown once the page is rendered, its messages going through ChatApi),
 * the kept messages and resending one, the player's and role's info for the service, the rating,
 * downloading a file the service sent, and playing its voice messages. Each answers
 * {code, message, result}.
 */
package com.wellevia.activity.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.wellevia.activity.ActivityHost;
import com.wellevia.activity.chat.ChatApi;
import com.wellevia.activity.models.AudioPlayInfo;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.ChatPageWidthInfo;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.models.KefuPageInfo;
import com.wellevia.activity.offline.callback.OnDownloadListener;
import com.wellevia.activity.panel.view.panel.EmotionExternalPanel;
import com.wellevia.activity.panel.view.panel.utils.OfflineManager;
import com.wellevia.activity.thread.TaskExecutor;
import com.wellevia.jsbridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Answers the customer-service chat page's actions, each through reply, which packs a code, a
 * message and a result object into one JSON string for the page's callback. Two static fields
 * carry state between calls: panel is the native input bar that kefuPage builds and the bar's own
 * close action drops, and player is the single MediaPlayer that audioPlay may be running. Actions
 * that read request fields go through data, so a missing field reads as an empty string. hideAll,
 * chatPageWidth and dismissAll answer 0 or do nothing while no panel exists.
 */
public class ActivityActionUtils {

    /**
     * Preferences key under which hide stores the rating, replacing any earlier one.
     */
    private static final String RATING_KEY = "wp_act_kefu_rating";
    /**
     * Set by kefuPage and reset to null by the panel's close action; the height and width actions
     * read it.
     */
    private static EmotionExternalPanel panel;
    /**
     * At most one player is held, because audioPlay releases the previous one before making
     * another.
     */
    private static MediaPlayer player;

    private ActivityActionUtils() {
    }

    /** vipCustomerServiceGetLocalMsg: the kept messages. */
    public static void action(BaseInfo info, JsCallback callback) {
        reply(callback, 0, "success", result("list", ChatApi.getInstance().getLocalMessages()));
    }

    /** vipCustomerServiceResend…Msg: sends the kept message data.msgId again. */
    public static void favorite(BaseInfo info, final JsCallback callback) {
        // data never returns null, so a request without msgId resends the id "".
        String msgId = data(info).optString("msgId");
        boolean known = ChatApi.getInstance().resend(msgId, new com.wellevia.activity.chat.callback.ICustomerServiceSendMsgCallback() {
            @Override
            public void onSuccess() {
                reply(callback, 0, "success", result("msgId", msgId));
            }

            @Override
            public void onFail(int code, String msg) {
                reply(callback, code, msg, null);
            }
        });
        // resend returns false for an id it does not know, and the page gets -2 at once; otherwise
        // the answer comes later from onSuccess or onFail.
        if (!known) {
            reply(callback, -2, "no message " + msgId, null);
        }
    }

    /** vipCustomerServiceDownloadFile: downloads data.url into the cache; the result is its filePath. */
    public static void invite(BaseInfo info, final JsCallback callback) {
        final String url = data(info).optString("url");
        // An invalid URL is answered with -2 before any file or thread work starts.
        if (!NetUtils.isUrlValid(url)) {
            reply(callback, -2, "url is not valid", null);
            return;
        }
        final File file = ImageFileUtils.getCacheFile(com.wellevia.activity.manager.ActivityManager2.getInstance().getContext(),
                "kefu_download", FileHelper.toFileName(url) + extension(url));
        // The download is started from a TaskExecutor task, and the answer comes from the listener
        // below.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OfflineManager.getInstance().downloadFile(url, file.getAbsolutePath(), new OnDownloadListener() {
                    @Override
                    public void onDownLoadProgress(double progress) {
                    }

                    @Override
                    public void onDownLoadSuccess() {
                        reply(callback, 0, "success", result("filePath", file.getAbsolutePath()));
                    }

                    @Override
                    public void onDownLoadFail(String msg) {
                        // The failure code is -502 and the message carries the downloader's text.
                        reply(callback, -502, "download failed: " + msg, null);
                    }
                });
            }
        });
    }

    /** vipCustomerServiceGetKeFuInfo: who asks — the player's account and role. */
    public static void inviteAll(JsCallback callback) {
        GameUserInfo user = GameUserInfoHolder.getInstance().getGameUserInfoBean(
                com.wellevia.activity.manager.ActivityManager2.getInstance().getContext());
        JSONObject result = new JSONObject();
        try {
            result.put("appId", user.appId);
            result.put("uid", user.uid);
            // The server keys are filled from the user's service fields.
            result.put("serverId", user.serviceId);
            result.put("serverName", user.serviceName);
            result.put("roleId", user.roleId);
            result.put("roleName", user.roleName);
            result.put("roleLevel", user.roleLevel);
            result.put("avatar", user.avatar);
        } catch (JSONException ignored) {
            // plain values
        }
        reply(callback, 0, "success", result);
    }

    /** vipCustomerServiceEvaluate: keeps the player's rating of the service (the action's data). */
    public static void hide(BaseInfo info, JsCallback callback) {
        // The whole data object is stored as its JSON text; an empty request stores "{}".
        CacheStore.getInstance(com.wellevia.activity.manager.ActivityManager2.getInstance().getContext())
                .put(RATING_KEY, data(info).toString());
        reply(callback, 0, "success", null);
    }

    /** vipCustomerServicePlayAudioFile: plays filePath (or url); answers when it has started. */
    public static void audioPlay(ActivityHost host, AudioPlayInfo info, final JsCallback callback) {
        // Playback stops first, so even a request without a source ends the earlier sound.
        stopAudio();
        // filePath is used when both it and url are set.
        String source = !TextUtils.isEmpty(info.filePath) ? info.filePath : info.url;
        if (TextUtils.isEmpty(source)) {
            reply(callback, -2, "no filePath or url", null);
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        // Stored before preparing, so stopAudio, called from this player's completion or error or
        // from a later action, releases it.
        player = mp;
        // The answer waits until the asynchronous prepare has finished and playback has started.
        mp.setOnPreparedListener(p -> {
            p.start();
            reply(callback, 0, "success", null);
        });
        mp.setOnCompletionListener(p -> stopAudio());
        mp.setOnErrorListener((p, what, extra) -> {
            stopAudio();
            reply(callback, -502, "play error " + what, null);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mp.setDataSource(source);
            mp.prepareAsync();
        } catch (Exception e) {
            stopAudio();
            reply(callback, -502, "cannot play: " + e.getMessage(), null);
        }
    }

    /** vipCustomerServiceStopPlayAudioFile. */
    public static void groupAll(ActivityHost host, JsCallback callback) {
        // Answers success even when nothing is playing.
        stopAudio();
        reply(callback, 0, "success", null);
    }

    /** renderKefuPageComplete: the chat page is rendered; its native input bar shows over it. */
    public static void kefuPage(final ActivityHost host, KefuPageInfo info, JsCallback callback) {
        // The panel is built only once; later calls reuse it and pass it only the new page info
        // and activity.
        if (panel == null) {
            // The web view is null when the host has no browser.
            panel = new EmotionExternalPanel(host, host.getBrower() == null ? null : host.getBrower().getWebView(),
                    host.getConfig(), () -> {
                        // The close action removes the bar's root view from its parent and clears
                        // the field, so the next kefuPage builds a new bar.
                        if (panel != null && panel.root().getParent() instanceof ViewGroup) {
                            ((ViewGroup) panel.root().getParent()).removeView(panel.root());
                        }
                        panel = null;
                    });
            panel.onShowCloseIcon();
        }
        Activity activity = host.getCurrentActivity();
        // The page info reaches the panel before it is shown on the current activity.
        panel.onPageComplete(info);
        panel.onViewShowByActivity(activity);
        reply(callback, 0, "success", null);
    }

    /** getKeyboardInputHeight: the input bar's height (px). */
    public static void hideAll(ActivityHost host, JsCallback callback) {
        // Answers 0 before the first kefuPage call and after the bar has closed.
        reply(callback, 0, "success", result("height", panel == null ? 0 : panel.getEmotionViewHeight()));
    }

    /** setChatPageLeftPicWidth. */
    public static void chatPageWidth(ActivityHost host, ChatPageWidthInfo info, JsCallback callback) {
        if (panel != null) {
            // Without a panel the width is dropped, but the page still gets success.
            panel.doAfterGetJsPicWidth(info.width);
        }
        reply(callback, 0, "success", null);
    }

    /** getChatPageLeftPicWidth. */
    public static void dismissAll(ActivityHost host, JsCallback callback) {
        reply(callback, 0, "success", result("width", panel == null ? 0 : panel.getLeftPicWidth()));
    }

    /**
     * Releasing frees the native player, and nulling the field lets a later call see that nothing
     * plays.
     */
    private static void stopAudio() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Each missing step (no info, no JSON, no data object) falls back to an empty object.
     */
    private static JSONObject data(BaseInfo info) {
        JSONObject json = info == null ? null : info.getJsonObject();
        JSONObject data = json == null ? null : json.optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    private static JSONObject result(String key, Object value) {
        JSONObject result = new JSONObject();
        try {
            result.put(key, value);
        } catch (JSONException ignored) {
            // plain values
        }
        return result;
    }

    private static String extension(String url) {
        String path = android.net.Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot);
    }

    /**
     * A null callback means no answer is sent; a null result is sent as an empty object.
     */
    private static void reply(final JsCallback callback, int code, String message, JSONObject result) {
        if (callback == null) {
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
            json.put("result", result == null ? new JSONObject() : result);
        } catch (JSONException ignored) {
            // plain values
        }
        callback.onCallback(json.toString());
    }
}
