/*
 * Creates and drives a single live-stream player view for a JavaScript page, and keeps it as the
 * only "current" player. createPlayer builds the player, sizes and positions it from the play
 * info, and hands it to the host. If the host accepts it, the player, a new id and the config are
 * stored, and the id goes back through the JS callback. Later commands carry that id, and a
 * command whose id does not match the current one is dropped. The player is held only through a
 * weak reference, so after it is collected or the reference is cleared, every command does
 * nothing.
 */
package com.wellevia.activity.video.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.wellevia.activity.ActivityHost;
import com.wellevia.activity.manager.ScreenManager;
import com.wellevia.activity.models.VideoPlayInfo;
import com.wellevia.activity.models.AudioInfo;
import com.wellevia.activity.player.widget.WPLivePlayer;
import com.wellevia.activity.utils.Logger;
import com.wellevia.jsbridge.JsCallback;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频直播逻辑管理
 */
public class LivePlayerManager {

    private static class InstanceHolder {
        static LivePlayerManager instance = new LivePlayerManager();
    }

    private LivePlayerManager() {
    }

    public static LivePlayerManager getInstance(){
        return InstanceHolder.instance;
    }

    //当前播放器
    private WeakReference<WPLivePlayer> playerRef = null;
    /**
     * playerId starts empty and videoConfig starts null. Each id-taking method compares its
     * argument with playerId and ignores any other id, so only the most recently accepted player
     * can be controlled.
     */
    private String playerId = "";
    private VideoPlayInfo videoConfig = null;

    /**
     * 新建播放器
     *
     * @param callback js回调
     */
    public void createPlayer(ActivityHost host, VideoPlayInfo playInfo, JsCallback callback) {
        Activity activity = host.getCurrentActivity();
        WPLivePlayer livePlayer = new WPLivePlayer(activity);
        // The id is the creation time in milliseconds as a decimal string. The listener gets the
        // same id, so the player's events line up with the id the page receives.
        String id = String.valueOf(System.currentTimeMillis()); // 生成一个id
        livePlayer.setPlayerListener(new LivePlayerManager2.PlayerEventListener(id));

        // Width, height and the x/y margins are all converted from playInfo through dip2px before
        // the view is handed to the host.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenManager.getInstance().dip2px(activity, playInfo.width),
                ScreenManager.getInstance().dip2px(activity, playInfo.height));

        params.leftMargin = ScreenManager.getInstance().dip2px(activity, playInfo.x);
        params.topMargin = ScreenManager.getInstance().dip2px(activity, playInfo.y);
        // Stored state changes only when the host accepts the view. On false, the previous player,
        // id and config stay current, and the page gets code -8 with no result.
        boolean isplayer = host.setLivePlayer(livePlayer, playInfo, params);
        if (isplayer) {
            // The host's view tree owns the player. Holding it weakly means that once the view is
            // gone, the null checks below turn every command into a no-op.
            playerRef = new WeakReference<>(livePlayer);
            playerId = id;
            videoConfig = playInfo;
            JSONObject json = new JSONObject();
            try {
                json.put("code", 0);
                json.put("message", "成功");
                JSONObject resultJson = new JSONObject();
                // The page has to send this playerId back with later play, pause, stop and
                // position commands.
                resultJson.put("playerId", playerId);
                json.put("result", resultJson);
            } catch (Exception e) {
                Logger.e("json catch :" + e.getMessage());
            }
            if (callback != null) {
                callback.onCallback(json.toString());
            }
        }else {
            JSONObject json = new JSONObject();
            try {
                json.put("code", -8);
                json.put("message", "失败");
            } catch (Exception e) {
                Logger.e("json catch :" + e.getMessage());
            }
            if (callback != null) {
                callback.onCallback(json.toString());
            }
        }
    }

    /**
     * 播放
     */
    public void playById(String playerId) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }

        // Playing needs both a live player and the stored config, because the URL comes from the
        // config.
        WPLivePlayer player = playerRef == null ? null : playerRef.get();
        if (player == null || videoConfig == null) {
            return;
        }
        // Play always starts from videoConfig.url. A stream switched by changeStreamAddress is
        // therefore replaced by the configured URL the next time play is called.
        player.startPlay(videoConfig.url);
    }

    /**
     * 停止
     */
    public void stopById(String playerId) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }

        WPLivePlayer player =
                playerRef == null ? null : playerRef.get();
        if (player != null) {
            player.stopPlay();
        }
    }

    /**
     * 暂停
     */
    public void pauseById(String playerId) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }

        WPLivePlayer player = playerRef == null ? null : playerRef.get();
        Logger.d("pausePlayer");
        if (player != null) {
            player.pause(false);
        }
    }

    /**
     * 设置为背景黑色
     *
     */
    public void setBlackBackground() {
        WPLivePlayer player = playerRef == null ? null : playerRef.get();
        if (player == null) {
            return;
        }
        player.setBackgroundColor(Color.BLACK);
    }

    public void pause2() {
        // pause2 and resume2 take no id and act on whichever player is current. Pause happens only
        // while playing, but resume is called with no state check.
        if (playerRef != null && playerRef.get() != null) {
            if (playerRef.get().isPlaying()) {
                playerRef.get().pause(false); //正在播放则暂停
            }
        }
    }

    public void resume2() {
        if (playerRef != null && playerRef.get() != null) {
            playerRef.get().resume(false);
        }
    }

    public void destroyPlayer(ActivityHost host) {
        // The host closes the view first. Clearing the reference afterwards makes later commands
        // no-ops, while playerId and videoConfig keep their old values.
        host.closeLivePlayer();
        if (playerRef != null) {
            playerRef.clear();
        }
    }

    public void handleCommand(AudioInfo audioInfo) {
        // changeStreamAddress has no id check of its own, so this check is what limits it to the
        // current player. Unknown command types fall through and do nothing.
        if (!TextUtils.equals(this.playerId, audioInfo.playerId)) {
            return;
        }
        if (TextUtils.equals(audioInfo.type, "play")) {
            playById(audioInfo.playerId);
        } else if (TextUtils.equals(audioInfo.type, "pause")) {
            pauseById(audioInfo.playerId);
        } else if (TextUtils.equals(audioInfo.type, "stop")) {
            stopById(audioInfo.playerId);
        } else if (TextUtils.equals(audioInfo.type, "position")) {
            relayoutPlayer(audioInfo.playerId, audioInfo.positions);
        } else if (TextUtils.equals(audioInfo.type, "changeStreamAddress")) {
            changeStreamAddress(audioInfo.value);
        }
    }

    /**
     * 重新布局播放器
     */
    private void relayoutPlayer(String playerId, float[] positions) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }
        // Relayout needs the helper's current context, a live player, the stored config and
        // positions. If any of them is missing, it returns without changing anything.
        Context currentContext = LiveShowHelper.getCurrentContext();
        if (currentContext == null) {
            return;
        }

        WPLivePlayer player = playerRef == null ? null : playerRef.get();
        if (player == null) {
            return;
        }

        if (videoConfig == null) {
            return;
        }
        if (positions == null) {
            return;
        }
        // The new rectangle is written into the shared config first, so a later relayout or play
        // uses the updated geometry.
        videoConfig.setRect(positions);

        int videoConfigWidth = ScreenManager.getInstance().dip2px(currentContext, videoConfig.width);
        // Each side is capped at the screen size. For example, if dip2px gives 1200 for the width
        // and the screen is 1080 pixels wide, the width becomes 1080.
        int realWidth = Math.min(LiveShowView.getMaxWidth(player.getContext()), videoConfigWidth);
        Logger.d("ActivityLiveManager reLayoutView videoConfigWidth = " + videoConfigWidth + ", width = " + realWidth);
        int videoConfigHeight = ScreenManager.getInstance().dip2px(currentContext, videoConfig.height);
        int realHeight = Math.min(LiveShowView.getMaxHeight(player.getContext()), videoConfigHeight);
        Logger.d("ActivityLiveManager reLayoutView videoConfigHeight = " + videoConfigHeight + ", height = " + realHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(realWidth, realHeight);
        // The margins are not capped, so only the size is limited to the screen, not the position.
        layoutParams.leftMargin =  ScreenManager.getInstance().dip2px(currentContext, videoConfig.x);
        layoutParams.topMargin =  ScreenManager.getInstance().dip2px(currentContext, videoConfig.y);
        player.setLayoutParams(layoutParams);
    }

    // 切换流地址
    public void changeStreamAddress(String url) {
        Logger.d("changePlayAddress url =" + url);
        // A null or empty URL is ignored and the current stream keeps playing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WPLivePlayer player = playerRef == null ? null : playerRef.get();
        if (player == null) {
            return;
        }
        player.startPlay(url);
    }

    /**
     * 上报当前 webview 无效 给 h5
     *
     * @param callback js回调
     */
    public void reportInvalidWebView(ActivityHost host, final JsCallback callback) {
        if (host == null || host.getCurrentActivity() == null) {
            return;
        }

        // The reply is posted to the activity's UI thread with code -502. Nothing is sent when
        // there is no host or no current activity.
        host.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("code", -502);
                    json.put("message", "current webview is invalid.");
                } catch (JSONException e) {
                    Logger.e("webViewStatusError error msg = " + e.getMessage());
                }
                callback.onCallback(json.toString());
            }
        });
    }
}
