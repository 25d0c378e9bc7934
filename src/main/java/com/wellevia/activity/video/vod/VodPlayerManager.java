/*
 * On-demand video over an activity page (JS createVodPlayer / closeVodPlayer): the player view is
 * laid over the page's activity content at the page's rectangle (dp), or fills it when the page
 * does not allow embedded play, and starts the default URL. Its events go to the page as
 * {"type":"onVodPlayerEvent","data":{playerId, event, description}}; its close button, or
 * destroyPlayer, removes it. The live-show container uses attachPlayer for its own VOD view.
 */
package com.wellevia.activity.video.vod;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellevia.activity.ActivityHost;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.manager.ScreenManager;
import com.wellevia.activity.models.VodPlayerInfo;
import com.wellevia.activity.player.PlayerFactory;
import com.wellevia.activity.player.common.PlayerListener;
import com.wellevia.activity.player.widget.WPVodPlayer;
import com.wellevia.activity.player.widget.vod.VodWindowListener;
import com.wellevia.activity.utils.Logger;
import com.wellevia.jsbridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance holds at most one on-demand player at a time. createPlayer and attachPlayer
 * both call destroy before taking a different player, so a new request from the page stops and
 * removes the one that is playing.
 */
public class VodPlayerManager {

    private static final VodPlayerManager INSTANCE = new VodPlayerManager();

    /** The player playing now (over a page or in the live show). */
    private WPVodPlayer player;

    public static VodPlayerManager getInstance() {
        return INSTANCE;
    }

    private VodPlayerManager() {
    }

    /**
     * Replies to the page through reply. Code -8 means there was nothing to play over. Code 0
     * comes with the new player's id once the player is added over the activity content and has
     * started playing.
     */
    public void createPlayer(ActivityHost host, VodPlayerInfo info, JsCallback callback) {
        Activity activity = host.getCurrentActivity();
        ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        // This check runs before destroy. A request without a content view or without info
        // therefore leaves any player that is already showing untouched.
        if (content == null || info == null) {
            reply(callback, -8, "no page to play over", null);
            return;
        }
        // The old player has to be stopped and detached before a new one is made, because the
        // player field can only track one.
        destroy();
        final WPVodPlayer vodPlayer = PlayerFactory.getInstance().createVodPlayer(activity);
        vodPlayer.setVodPlayerInfo(info);
        // Every onVodPlayerEvent message for this player carries this id. The page matches those
        // events to the playerId it got in the reply.
        String playerId = String.valueOf(System.currentTimeMillis());
        vodPlayer.setPlayerListener(new VodPlayerEventListener(playerId));
        // The embedded layout is computed once and reused by onFullScreen to bring the player back
        // from full screen to the page's rectangle.
        final FrameLayout.LayoutParams embedded = layoutOf(activity, info);
        vodPlayer.setVodCloseClickListener(new VodWindowListener() {
            // Each player has its own full-screen flag, which starts out false, meaning embedded.
            private boolean fullScreen;

            @Override
            public void onFloatWindow(boolean show) {
                Logger.d("VodPlayerManager floatWindow = " + show);
            }

            @Override
            public void onFullScreen() {
                // Each call flips the flag. The first call fills the content view and shows the
                // header. The second call shows the embedded params again and hides the header.
                fullScreen = !fullScreen;
                vodPlayer.setHeaderInfoShow(fullScreen);
                vodPlayer.setLayoutParams(fullScreen ? new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) : embedded);
            }

            @Override
            public void onPlayInBackground() {
                Logger.d("VodPlayerManager playInBackground");
            }

            @Override
            public void close() {
                // The close button goes through the same teardown as destroyPlayer, which works on
                // the current player field.
                destroy();
            }
        });
        // The header is shown only when the page does not allow embedded play. In that case
        // layoutOf has already made the player fill the content view.
        content.addView(vodPlayer, embedded);
        vodPlayer.setHeaderInfoShow(!info.allowVideoEmbedded);
        // After the destroy above, player is null, so the destroy inside attachPlayer does nothing
        // here. It only records the player and starts it.
        attachPlayer(vodPlayer, info);
        JSONObject result = new JSONObject();
        try {
            result.put("playerId", playerId);
        } catch (JSONException e) {
            Logger.e("createVodPlayer " + e.getMessage());
        }
        reply(callback, 0, "成功", result);
    }

    /** Makes player the current one and plays the page's default URL. */
    public void attachPlayer(WPVodPlayer vodPlayer, VodPlayerInfo info) {
        // Only a different player is torn down. Attaching the current player again keeps it and
        // just sets its info and plays again.
        if (player != vodPlayer) {
            destroy();
        }
        player = vodPlayer;
        vodPlayer.setVodPlayerInfo(info);
        vodPlayer.play();
    }

    public void destroyPlayer(ActivityHost host) {
        destroy();
    }

    /**
     * Does nothing when no player is held, so calling it again is a no-op. Otherwise it stops,
     * then releases, then detaches the view from whatever parent holds it (a page or the live
     * show), and clears the field.
     */
    private void destroy() {
        if (player == null) {
            return;
        }
        player.stopPlay();
        player.release();
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        player = null;
    }

    private static FrameLayout.LayoutParams layoutOf(Activity activity, VodPlayerInfo info) {
        // Falls back to filling the content view when embedding is not allowed or either size is
        // negative. For example, width -1 gives MATCH_PARENT in both directions. A size of 0 is
        // still taken as a rectangle.
        if (!info.allowVideoEmbedded || info.width < 0 || info.height < 0) {
            return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        // Width, height and the x/y margins come from the page in dp and are turned into pixels
        // with ScreenManager.dip2px.
        ScreenManager screen = ScreenManager.getInstance();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screen.dip2px(activity, info.width),
                screen.dip2px(activity, info.height));
        params.leftMargin = screen.dip2px(activity, info.x);
        params.topMargin = screen.dip2px(activity, info.y);
        return params;
    }

    /**
     * With a null callback nothing is sent. Otherwise the page gets {"code","message","result"},
     * and a null result becomes an empty object, so "result" is always present.
     */
    private static void reply(JsCallback callback, int code, String message, JSONObject result) {
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
            json.put("result", result == null ? new JSONObject() : result);
        } catch (JSONException e) {
            Logger.e("VodPlayerManager " + e.getMessage());
        }
        callback.onCallback(json.toString());
    }

    /** Sends the on-demand player's events to the page under its player id. */
    public static class VodPlayerEventListener implements PlayerListener {

        /**
         * The id from createPlayer, repeated in every event this listener sends.
         */
        private final String playerId;

        public VodPlayerEventListener(String playerId) {
            this.playerId = playerId;
        }

        /**
         * Wraps event and description with the player id in an onVodPlayerEvent message and hands
         * it to ActivitySDK.nativeToJs. That call reaches whichever page is current.
         */
        private void send(String event, String description) {
            JSONObject json = new JSONObject();
            try {
                JSONObject data = new JSONObject();
                data.put("playerId", playerId);
                data.put("event", event);
                data.put("description", description);
                json.put("type", "onVodPlayerEvent");
                json.put("data", data);
            } catch (JSONException e) {
                Logger.e("VodPlayerEventListener " + e.getMessage());
            }
            ActivitySDK.getInstance().nativeToJs(json.toString());
        }

        @Override
        public void sendPlay() {
            send("play", "");
        }

        @Override
        public void sendPaused() {
            send("paused", "");
        }

        @Override
        public void sendWaiting() {
            send("waiting", "");
        }

        @Override
        public void sendError(String description) {
            send("error", description);
        }

        @Override
        public void onComplete() {
            send("ended", "");
        }

        @Override
        public void onStart() {
            // onStart reports the same "play" event as sendPlay, so the page cannot tell the two
            // apart.
            send("play", "");
        }

        @Override
        public void onStop() {
            // onStop reports "paused", the same as sendPaused.
            send("paused", "");
        }
    }
}
