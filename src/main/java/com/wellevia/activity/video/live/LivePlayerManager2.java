/*
 * Holds one live-stream player and one on-demand video player as a process-wide singleton, places
 * their views inside the live show container and drives them from actions sent by the web page.
 * Page actions arrive as AudioInfo objects. handleAction routes them to the live player only when
 * their id matches the one issued by createLivePlayer, while dispatchEvent routes them to the
 * on-demand player whatever their id. Player callbacks travel back to the page as JSON through
 * PlayerEventListener. Layout scales page coordinates by the WebView size given to
 * setWebViewScreenInfo, falling back to dp conversion, and release detaches both views and drops
 * their state.
 */
package com.wellevia.activity.video.live;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.manager.ActivityManager2;
import com.wellevia.activity.manager.ScreenManager;
import com.wellevia.activity.models.AudioInfo;
import com.wellevia.activity.models.SizeInfo;
import com.wellevia.activity.models.VideoPlayInfo;
import com.wellevia.activity.models.VodPlayerInfo;
import com.wellevia.activity.player.PlayerFactory;
import com.wellevia.activity.player.common.PlayerListener;
import com.wellevia.activity.player.widget.WPLivePlayer;
import com.wellevia.activity.player.widget.WPVodPlayer;
import com.wellevia.activity.player.widget.vod.VodWindowListener;
import com.wellevia.activity.utils.CacheStore;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.video.vod.VodPlayerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayerManager2 {

    /**
     * Event names sent to the page in the "event" field of the JSON that createPlayerEventJson
     * builds.
     */
    public enum PlayerEventType {
        PLAY("play"),
        WAITING("waiting"),
        PAUSED("paused"),
        ENDED("ended"),
        ERROR("error");

        public String value;

        PlayerEventType(String value) {
            this.value = value;
        }
    }

    /**
     * Action type strings compared against AudioInfo.type in handleAction and dispatchEvent; the
     * same "play", "pause", "stop" and "position" strings mean different players depending on
     * which of the two methods receives them.
     */
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_STOP = "stop";
    public static final String ACTION_POSITION = "position";
    public static final String ACTION_CHANGE_STREAM_ADDRESS = "changeStreamAddress";
    public static final String ACTION_VOLUME = "volume";
    public static final String ACTION_REPLAY = "replay";
    public static final String ACTION_GET_WEBVIEW_STATE = "getWebViewState";

    /**
     * Id of the current live player, set from the clock in createLivePlayer. Until then it is
     * empty, so live actions carrying any non-empty id are ignored.
     */
    private String playerId = "";

    private WPLivePlayer mLivePlayer;
    private WPVodPlayer mVodPlayer;

    /**
     * Set and cleared by the on-demand player's window listener and by removeVodPlayer; read
     * through isVodFloating().
     */
    private boolean isVodFloating = false;
    private boolean vodFullScreen = false;

    private LiveBackgroundLoader mBackground = null;

    private Runnable mVolumeSaver = null;
    /**
     * Last volume requested with save=true, read by mVolumeSaver when it runs rather than when it
     * is posted.
     */
    private int mVolume = 100;

    /**
     * Its scale field is written by layoutLiveView and later read by both relayout paths and
     * scaleToWebView.
     */
    private SizeInfo mWebViewScreenInfo; //WebView real screen size
    private VideoPlayInfo mVideoConfig;
    private VodPlayerInfo mVodPlayerInfo;

    private LivePlayerManager2() {

    }

    /**
     * SingletonHolder is loaded on the first call here, so the instance is created lazily and
     * exactly once by class initialisation.
     */
    public static LivePlayerManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The on-demand methods below ignore their playerId argument and act on whichever on-demand
     * player currently exists.
     */
    public void replayVod(String playerId) {
        if (mVodPlayer == null) {
            return;
        }
        mVodPlayer.replay();
    }

    public void playVod(String playerId) {
        if (mVodPlayer == null) {
            return;
        }

        // state 3: playback has ended, so start over
        if (mVodPlayer.getCurrentState() == 3) {
            mVodPlayer.replay();
        } else {
            mVodPlayer.resume(true);
        }
    }

    /**
     * Does nothing unless the id matches the one returned by createLivePlayer.
     */
    public void stopLivePlayer(String playerId) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay();
        }
    }

    public void stopVod(String playerId) {
        if (mVodPlayer == null) {
            return;
        }
        mVodPlayer.stopPlay();
    }

    public void setVolume(int volume) {
        applyVolume(volume, true);
    }

    /**
     * Restarts from the URL of the stored config, so a stream changed through changeLiveUrl is not
     * kept here.
     */
    public void playLivePlayer(String playerId) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }
        if (mLivePlayer != null && mVideoConfig != null) {
            mLivePlayer.startPlay(mVideoConfig.url);
        }
    }

    public void pauseLivePlayer(String playerId) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }
        Logger.d("pausePlayer");
        if (mLivePlayer != null) {
            mLivePlayer.pause(false);
        }
    }

    public void setLiveMute(boolean needMute) {
        if (mLivePlayer != null) {
            mLivePlayer.setMute(needMute);
        }
    }

    public void pauseVod() {
        Logger.d("vodPlayer pauseVodPlayer");
        if (mVodPlayer != null) {
            mVodPlayer.pause(false);
        }
    }

    /**
     * Stores the config and issues a new clock-based id before checking the type. A config whose
     * type is not 0 still gets an id, but no view or player is created for it.
     */
    public String createLivePlayer(Context context, VideoPlayInfo config) {
        mVideoConfig = config;
        playerId = String.valueOf(System.currentTimeMillis());

        if (config.playerType == 0) {
            removeLivePlayer();
            if (mLivePlayer != null) {
                mLivePlayer.release();
            }
            final WPLivePlayer livePlayer = new WPLivePlayer(context);
            mLivePlayer = livePlayer;
            // The listener captures the id now, so events from this player keep reporting this id
            // even if another live player is created later.
            livePlayer.setPlayerListener(new PlayerEventListener(playerId));
            layoutLiveView(context, livePlayer, config);
            if (config.autoPlay) {
                livePlayer.startPlay(config.url);
            }

            // Reuses a finished background image. Otherwise it starts a new load for the last URL
            // any loader was created with, which is held statically in LiveBackgroundLoader.
            if (mBackground != null && mBackground.getDrawable() != null && !mBackground.isLoading()) {
                if (mLivePlayer != null) {
                    mLivePlayer.setBackground(mBackground.getDrawable());
                }
            } else if (!TextUtils.isEmpty(LiveBackgroundLoader.getCurrentUrl())) {
                mBackground = new LiveBackgroundLoader(LiveBackgroundLoader.getCurrentUrl(),
                        new LiveBackgroundLoader.BackgroundListener() {
                            @Override
                            public void onBackgroundReady(String url) {
                                if (mLivePlayer != null) {
                                    mLivePlayer.setBackground(mBackground.getDrawable());
                                }
                            }
                        });
            }
        }
        return playerId;
    }

    public void hideVodView() {
        if (mVodPlayer != null) {
            mVodPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Stops playback and detaches the view but keeps the object, so mVodPlayer stays non-null
     * until release.
     */
    private void removeVodPlayer() {
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay();

            ViewGroup wrapper = (ViewGroup) mVodPlayer.getParent();
            if (wrapper != null) {
                wrapper.removeView(mVodPlayer);
            }
        }
        isVodFloating = false;
    }

    public boolean isVodFloating() {
        return isVodFloating;
    }

    public void resumeLivePlayer(boolean needPlay) {
        if (mLivePlayer != null) {
            mLivePlayer.resume(needPlay);
        }
    }

    /**
     * Routes page actions to the on-demand player. ACTION_VOLUME and ACTION_CHANGE_STREAM_ADDRESS
     * are not handled here, and null input is ignored.
     */
    public void dispatchEvent(AudioInfo action) {
        if (action == null) {
            return;
        }

        if (TextUtils.equals(action.type, ACTION_PLAY)) {
            playVod(action.playerId);
        } else if (TextUtils.equals(action.type, ACTION_PAUSE)) {
            pauseVod();
        } else if (TextUtils.equals(action.type, ACTION_STOP)) {
            stopVod(action.playerId);
        } else if (TextUtils.equals(action.type, ACTION_POSITION)) {
            relayoutVodView(action.playerId, action.positions);
        } else if (TextUtils.equals(action.type, ACTION_REPLAY)) {
            replayVod("");
        }
    }

    /**
     * Stores the new rectangle in mVodPlayerInfo first. It is then applied only when embedding is
     * allowed; otherwise the view is kept full size through the -1/-1 sentinel.
     */
    private void relayoutVodView(String playerId, float[] positions) {
        if (mVodPlayer == null) {
            return;
        }
        if (mVodPlayerInfo == null || positions == null) {
            return;
        }

        Logger.d("reLayoutVodView updateLocation");
        mVodPlayerInfo.setRect(positions);
        if (mVodPlayerInfo.allowVideoEmbedded) {
            calculateVodLayout(mVodPlayer.getContext(), mVodPlayerInfo.x,
                    mVodPlayerInfo.y, mVodPlayerInfo.width, mVodPlayerInfo.height);
        } else {
            calculateVodLayout(mVodPlayer.getContext(), 0, 0, -1, -1);
        }
    }

    /**
     * Sets the live player's volume at once and, when save is true, schedules persistence under
     * "KEY_LIVE_VOLUME" on the shared handler.
     */
    public void applyVolume(int volume, boolean save) {
        if (mLivePlayer != null && mVideoConfig != null) {
            mLivePlayer.setVolume(volume);
        }

        if (save) {
            mVolume = volume;

            // One Runnable is created and reused so that removeCallbacks finds the pending post.
            // For example, calls with 30, 40 and 50 inside 200 ms leave a single post, which
            // writes 50.
            if (mVolumeSaver == null) {
                mVolumeSaver = new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("saveIntParam mVolume = " + mVolume);
                        CacheStore.getInstance(ActivityManager2.getInstance().getContext()).putInt("KEY_LIVE_VOLUME", mVolume);
                    }
                };
            }

            // debounce: only the last volume within 200 ms is persisted
            ActivityManager2.getInstance().getHandler().removeCallbacks(mVolumeSaver);
            ActivityManager2.getInstance().getHandler().postDelayed(mVolumeSaver, 200);
        }
    }

    private void removeLivePlayer() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay();

            ViewGroup wrapperView = (ViewGroup) mLivePlayer.getParent();
            if (wrapperView != null) {
                wrapperView.removeView(mLivePlayer);
            }
        }
    }

    /**
     * An empty URL is ignored. Otherwise the live player restarts on the new URL without updating
     * mVideoConfig.url.
     */
    public void changeLiveUrl(String url) {
        Logger.d("changePlayAddress url =" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mLivePlayer != null) {
            mLivePlayer.startPlay(url);
        }
    }

    /**
     * Builds {"type":"onVideoPlayerEvent","data":{"playerId","event","description"}}, and returns
     * an empty string if JSON building throws.
     */
    private static String createPlayerEventJson(String event, String playerId, String description) {
        JSONObject res = new JSONObject();
        try {
            res.put("type", "onVideoPlayerEvent");

            JSONObject data = new JSONObject();
            data.put("playerId", playerId);
            data.put("event", event);
            data.put("description", description);

            res.put("data", data);

            return res.toString();
        } catch (JSONException e) {
            Logger.e("createPlayerEvent JSONException e = " + e.getMessage());
            return "";
        }
    }

    /**
     * Maps player callbacks onto page events. Both sendPlay and onStart report "play", and both
     * sendPaused and onStop report "paused".
     */
    public static class PlayerEventListener implements PlayerListener {

        String playerId;

        public PlayerEventListener(String playerID) {
            this.playerId = playerID;
        }

        @Override
        public void sendPlay() {
            ActivitySDK.getInstance().nativeToJs(createPlayerEventJson(PlayerEventType.PLAY.value, playerId, ""));
        }

        @Override
        public void sendPaused() {
            ActivitySDK.getInstance().nativeToJs(createPlayerEventJson(PlayerEventType.PAUSED.value, playerId, ""));
        }

        @Override
        public void sendWaiting() {
            ActivitySDK.getInstance().nativeToJs(createPlayerEventJson(PlayerEventType.WAITING.value, playerId, ""));
        }

        @Override
        public void sendError(String description) {
            ActivitySDK.getInstance().nativeToJs(createPlayerEventJson(PlayerEventType.ERROR.value, playerId, description));
        }

        @Override
        public void onComplete() {
            ActivitySDK.getInstance().nativeToJs(createPlayerEventJson(PlayerEventType.ENDED.value, playerId, ""));
        }

        @Override
        public void onStart() {
            ActivitySDK.getInstance().nativeToJs(createPlayerEventJson(PlayerEventType.PLAY.value, playerId, ""));
        }

        @Override
        public void onStop() {
            ActivitySDK.getInstance().nativeToJs(createPlayerEventJson(PlayerEventType.PAUSED.value, playerId, ""));
        }
    }

    /**
     * Clears the background image, then rotates rendering. Only angles strictly between 0 and 360
     * are applied; 90 stays 90, while 0, 360 or -90 all become 0.
     */
    public void enterFullScreen(int rotation) {
        Logger.d("fullScreen");
        if (mLivePlayer != null) {
            mLivePlayer.setBackground(null);
            if (rotation > 0 && rotation < 360) {
                mLivePlayer.setRenderRotation(rotation);
            } else {
                mLivePlayer.setRenderRotation(0);
            }
        }
    }

    /**
     * Returns early when LiveShowHelper has no context, even if a live player exists.
     */
    public void resetRotation() {
        if (LiveShowHelper.getContext() == null) {
            return;
        }
        if (mLivePlayer != null) {
            mLivePlayer.setRenderRotation(0);
        }
    }

    public void pauseLivePlayer(boolean needPlay) {
        if (mLivePlayer != null) {
            mLivePlayer.pause(needPlay);
        }
    }

    /**
     * Positions the view only if it has no parent yet, so calling again for an attached view
     * changes nothing.
     */
    private void layoutLiveView(Context context, View livePlayerView, VideoPlayInfo config) {
        if (livePlayerView.getParent() == null) {
            RelativeLayout.LayoutParams lp = null;

            Logger.d("addView mWebViewScreenInfo = " + mWebViewScreenInfo);
            // Scaled path: scale is the live show WebView width over the stored WebView width. For
            // example, 720 over 360 gives 2, and a 160 by 90 config at x 10.3 becomes 320 by 180
            // at left 21, with +0.5 rounding each value.
            if (mWebViewScreenInfo != null && LiveShowHelper.getLiveShowView() != null && mWebViewScreenInfo.width > 0
                    && mWebViewScreenInfo.height > 0) {
                float scale = LiveShowHelper.getLiveShowView().getLiveShowWebViewWidth()
                        / mWebViewScreenInfo.width;
                Logger.d("addView scale = " + scale
                        + ", LiveShowUtil.getLiveShowView().getLiveShowWebViewWidth() = "
                        + LiveShowHelper.getLiveShowView().getLiveShowWebViewWidth()
                        + ", mWebViewScreenInfo.width = " + mWebViewScreenInfo.width);
                // Saves the scale so that later relayouts and scaleToWebView use the same factor.
                mWebViewScreenInfo.scale = scale;
                lp = new RelativeLayout.LayoutParams(
                        (int) (config.width * scale + 0.5f),
                        (int) (config.height * scale + 0.5f));
                lp.leftMargin = (int) (config.x * scale + 0.5f);
                lp.topMargin = (int) (config.y * scale + 0.5f);
                livePlayerView.setLayoutParams(lp);
                LiveShowHelper.addView(livePlayerView, config.index);
            } else {
                // Fallback path when no valid WebView size is known: page values are treated as dp
                // and converted to pixels.
                lp = new RelativeLayout.LayoutParams(
                        ScreenManager.getInstance().dip2px(context, config.width),
                        ScreenManager.getInstance().dip2px(context, config.height));
                lp.leftMargin = ScreenManager.getInstance().dip2px(context, config.x);
                lp.topMargin = ScreenManager.getInstance().dip2px(context, config.y);
                livePlayerView.setLayoutParams(lp);
                LiveShowHelper.addView(livePlayerView, config.index);
            }
        }
    }

    // returns the new volume for a volume action, otherwise -1
    public int handleAction(AudioInfo action) {
        // Acts only when the action's id matches the current live player. A volume action returns
        // its value, for example 40 returns 40; every other case returns -1.
        if (!TextUtils.equals(this.playerId, action.playerId)) {
            return -1;
        }

        if (TextUtils.equals(action.type, ACTION_PLAY)) {
            playLivePlayer(action.playerId);
        } else if (TextUtils.equals(action.type, ACTION_PAUSE)) {
            pauseLivePlayer(action.playerId);
        } else if (TextUtils.equals(action.type, ACTION_STOP)) {
            stopLivePlayer(action.playerId);
        } else if (TextUtils.equals(action.type, ACTION_POSITION)) {
            relayoutLiveView(action.playerId, action.positions);
        } else if (TextUtils.equals(action.type, ACTION_CHANGE_STREAM_ADDRESS)) {
            changeLiveUrl(action.value);
        } else if (TextUtils.equals(action.type, ACTION_VOLUME)) {
            setVolume(action.volume);
            return action.volume;
        }
        return -1;
    }

    /**
     * Stores the new rectangle in mVideoConfig, then lays the live view out again, which needs a
     * context, a player, a config and positions.
     */
    private void relayoutLiveView(String playerId, float[] positions) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }

        Context context = LiveShowHelper.getContext();
        if (context == null) {
            return;
        }

        if (mLivePlayer == null) {
            return;
        }

        if (mVideoConfig == null || positions == null) {
            return;
        }

        mVideoConfig.setRect(positions);

        // Uses the saved scale only when it is greater than 1. A scale of 1 or less falls through
        // to dp conversion.
        if (mWebViewScreenInfo != null && LiveShowHelper.getLiveShowView() != null && mWebViewScreenInfo.scale > 1) {
            Logger.d("reLayoutLiveView mWebViewScreenInfo.scale = " + mWebViewScreenInfo.scale);
            Logger.d("reLayoutLiveView LiveShowUtil.getLiveShowView().getLiveShowWebViewWidth() = "
                    + LiveShowHelper.getLiveShowView().getLiveShowWebViewWidth()
                    + ", mWebViewScreenInfo.width = " + mWebViewScreenInfo.width);
            int mVideoConfigWidth = scaleToWebView(mVideoConfig.width);
            Logger.d("reLayoutView videoConfigWidth = " + mVideoConfigWidth + ", videoConfig.width = " + mVideoConfig.width);
            int mVideoConfigHeight = scaleToWebView(mVideoConfig.height);
            Logger.d("reLayoutView videoConfigHeight = " + mVideoConfigHeight + ", videoConfig.height = " + mVideoConfig.height);

            RelativeLayout.LayoutParams mivLayoutParams =
                    new RelativeLayout.LayoutParams(
                            mVideoConfigWidth,
                            mVideoConfigHeight);
            mivLayoutParams.leftMargin = scaleToWebView(mVideoConfig.x);
            mivLayoutParams.topMargin = scaleToWebView(mVideoConfig.y);
            mLivePlayer.setLayoutParams(mivLayoutParams);
        } else {

            // In the dp path, width and height are capped by LiveShowView's maximum sizes, but the
            // margins are not.
            int mVideoConfigWidth = ScreenManager.getInstance().dip2px(context, mVideoConfig.width);
            int width = Math.min(LiveShowView
                    .getMaxWidth(mLivePlayer.getContext()), mVideoConfigWidth);
            Logger.d("reLayoutView videoConfigWidth = " + mVideoConfigWidth + ", width = " + width);
            int mVideoConfigHeight = ScreenManager.getInstance().dip2px(context, mVideoConfig.height);

            int height = Math.min(LiveShowView
                    .getMaxHeight(mLivePlayer.getContext()), mVideoConfigHeight);
            Logger.d("reLayoutView videoConfigHeight = " + mVideoConfigHeight + ", height = " + height);

            RelativeLayout.LayoutParams mivLayoutParams =
                    new RelativeLayout.LayoutParams(
                            width,
                            height);

            mivLayoutParams.leftMargin = ScreenManager.getInstance().dip2px(context, mVideoConfig.x);
            mivLayoutParams.topMargin = ScreenManager.getInstance().dip2px(context, mVideoConfig.y);
            mLivePlayer.setLayoutParams(mivLayoutParams);
        }
    }

    /**
     * A width and height of -1 each are a sentinel for filling the parent. Unlike the live layout,
     * the margins here add LiveShowHelper's left and top offsets.
     */
    private void calculateVodLayout(Context context, float x, float y, float w, float h) {
        Logger.d("calculateVodPlayer x = " + x
                + ", y = " + y
                + ", width = " + w
                + ", height = " + h);
        if (mVodPlayer == null) {
            return;
        }

        if (w == -1 && h == -1) {
            RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mVodPlayer.setLayoutParams(flp);
            return;
        }

        Logger.d("reLayoutView calculateVodPlayer = " + mWebViewScreenInfo);

        if (mWebViewScreenInfo != null && LiveShowHelper.getLiveShowView() != null
                && mWebViewScreenInfo.scale > 1) {
            Logger.d("reLayoutView mWebViewScreenInfo.scale = " + mWebViewScreenInfo.scale);
            int mVideoConfigWidth = scaleToWebView(w);
            int mVideoConfigHeight = scaleToWebView(h);

            RelativeLayout.LayoutParams mivLayoutParams =
                    new RelativeLayout.LayoutParams(
                            mVideoConfigWidth,
                            mVideoConfigHeight);
            // Offsets are added after scaling, so they are already in pixels.
            mivLayoutParams.leftMargin = LiveShowHelper.getLeftOffset() + scaleToWebView(x);
            mivLayoutParams.topMargin = LiveShowHelper.getTopOffset() + scaleToWebView(y);

            mVodPlayer.setLayoutParams(mivLayoutParams);
        } else {
            // Converts dp to pixels, then caps the size at LiveShowView's maximum width and height
            // for this context.
            int mVideoConfigWidth = ScreenManager.getInstance().dip2px(context, w);
            mVideoConfigWidth = Math.min(LiveShowView
                    .getMaxWidth(mVodPlayer.getContext()), mVideoConfigWidth);
            int mVideoConfigHeight = ScreenManager.getInstance().dip2px(context, h);
            mVideoConfigHeight = Math.min(LiveShowView
                    .getMaxHeight(mVodPlayer.getContext()), mVideoConfigHeight);

            RelativeLayout.LayoutParams mivLayoutParams =
                    new RelativeLayout.LayoutParams(
                            mVideoConfigWidth,
                            mVideoConfigHeight);

            mivLayoutParams.leftMargin = LiveShowHelper.getLeftOffset() + ScreenManager.getInstance().dip2px(context, x);
            mivLayoutParams.topMargin = LiveShowHelper.getTopOffset() + ScreenManager.getInstance().dip2px(context, y);

            mVodPlayer.setLayoutParams(mivLayoutParams);
        }
    }

    /**
     * Multiplies by the saved scale and rounds half up: scale 1.5 and value 101 give 151.5 + 0.5 =
     * 152. It needs mWebViewScreenInfo to be set, which the callers in this class check first.
     */
    public int scaleToWebView(float value) {
        return (int) (mWebViewScreenInfo.scale * value + 0.5f);
    }

    /**
     * Precedence is a colour first, then an empty URL, which means black, then an image URL.
     * endColor must be a string that Color.parseColor accepts, or that call throws.
     */
    public void setBackgroundRes(String endColor, String backgroundUrl) {
        Logger.d("setBackgroundRes backgroundUrl = " + backgroundUrl + ", color = " + endColor);
        if (!TextUtils.isEmpty(endColor)) {
            if (mLivePlayer != null) {
                //clear directly background
                mLivePlayer.setBackground(null);
                mLivePlayer.setBackgroundColor(Color.parseColor(endColor));
            }
            //ignore the pending background image
            if (mBackground != null) {
                mBackground.setListener(null);
            }
        } else if (TextUtils.isEmpty(backgroundUrl)) {
            //clear directly background
            if (mLivePlayer != null) {
                mLivePlayer.setBackground(null);
                mLivePlayer.setBackgroundColor(Color.BLACK);
            }
            //ignore the pending background image
            if (mBackground != null) {
                mBackground.setListener(null);
            }
        } else {
            // The same URL as the current loader reuses it, applying the image now if loading has
            // finished (a failed load leaves the drawable null). A different URL starts a new
            // loader, which also changes the static current URL.
            if (mBackground != null) {
                if (TextUtils.equals(LiveBackgroundLoader.getCurrentUrl(), backgroundUrl)) {
                    if (!mBackground.isLoading()) {
                        //set background directly
                        if (mLivePlayer != null) {
                            mLivePlayer.setBackground(mBackground.getDrawable());
                        }
                    } else {
                        //set backgroundUrl ready then set background
                        mBackground.setListener(new LiveBackgroundLoader.BackgroundListener() {
                            @Override
                            public void onBackgroundReady(String url) {
                                if (mLivePlayer != null) {
                                    mLivePlayer.setBackground(mBackground.getDrawable());
                                }
                            }
                        });
                    }
                } else {
                    //set backgroundUrl ready then set background
                    mBackground = new LiveBackgroundLoader(backgroundUrl,
                            new LiveBackgroundLoader.BackgroundListener() {
                                @Override
                                public void onBackgroundReady(String url) {
                                    if (mLivePlayer != null) {
                                        mLivePlayer.setBackground(mBackground.getDrawable());
                                    }
                                }
                            });
                }
            } else {
                mBackground = new LiveBackgroundLoader(backgroundUrl,
                        new LiveBackgroundLoader.BackgroundListener() {
                            @Override
                            public void onBackgroundReady(String url) {
                                if (mLivePlayer != null) {
                                    mLivePlayer.setBackground(mBackground.getDrawable());
                                }
                            }
                        });
            }
        }
    }

    /**
     * A null argument leaves the previous value as it is. A size with zero or negative width or
     * height clears it, forcing the dp layout paths.
     */
    public void setWebViewScreenInfo(SizeInfo size) {
        if (size != null) {
            if (size.height > 0 && size.width > 0) {
                mWebViewScreenInfo = size;
            } else {
                mWebViewScreenInfo = null;
            }
        }
    }

    /**
     * Replaces mVodPlayer before any layout runs, because calculateVodLayout returns early while
     * mVodPlayer is null.
     */
    public String createVodPlayer(Context context, VodPlayerInfo config) {
        if (context == null) {
            return "";
        }

        removeVodPlayer();
        if (mVodPlayer != null) {
            mVodPlayer.release();
        }
        mVodPlayer = PlayerFactory.getInstance().createVodPlayer(context);

        mVodPlayer.setVodPlayerInfo(config);

        String playId = String.valueOf(System.currentTimeMillis());

        VodWindowListener windowListener = new VodWindowListener() {

            @Override
            public void onFloatWindow(boolean show) {
                // Keeps the floating flag in step with the window. Returning from the floating
                // window marks the player embedded and restores its rectangle when embedding is
                // allowed.
                isVodFloating = show;
                Logger.d("createVodPlayer floatWindow = " + show);
                if (!show) {
                    LiveShowHelper.setVodEmbedded(true);
                    //有嵌入则更新显示位置
                    if (mVodPlayerInfo != null && mVodPlayerInfo.allowVideoEmbedded) {
                        calculateVodLayout(mVodPlayer.getContext(), mVodPlayerInfo.x,
                                mVodPlayerInfo.y, mVodPlayerInfo.width, mVodPlayerInfo.height);
                    }
                } else {
                    LiveShowHelper.setVodEmbedded(false);
                }
            }

            @Override
            public void onFullScreen() {
                Logger.d("createVodPlayer fullScreen");
                // Toggles from the state reset at the end of createVodPlayer. The first call fills
                // the parent; the second either removes the view, when embedding is not allowed,
                // or restores its rectangle.
                vodFullScreen = !vodFullScreen;
                if (mVodPlayer != null) {
                    mVodPlayer.setHeaderInfoShow(vodFullScreen);
                }
                if (vodFullScreen) {
                    calculateVodLayout(mVodPlayer.getContext(), 0, 0, -1, -1);
                } else {
                    if (mVodPlayerInfo != null) {
                        if (!mVodPlayerInfo.allowVideoEmbedded) {
                            removeVodPlayer();
                        } else {
                            calculateVodLayout(mVodPlayer.getContext(), mVodPlayerInfo.x,
                                    mVodPlayerInfo.y, mVodPlayerInfo.width, mVodPlayerInfo.height);
                        }
                    }
                }
            }

            @Override
            public void onPlayInBackground() {
                Logger.d("createVodPlayer playInBackground");
                // Records the request in LiveShowHelper; nothing here changes playback.
                LiveShowHelper.setPlayInBackground(true);
            }

            @Override
            public void close() {
                Logger.d("createVodPlayer close");
                // Closing returns an embeddable player to its rectangle and hides its header, and
                // always marks it embedded and not floating.
                if (mVodPlayerInfo != null && mVodPlayerInfo.allowVideoEmbedded) {
                    calculateVodLayout(mVodPlayer.getContext(), mVodPlayerInfo.x,
                            mVodPlayerInfo.y, mVodPlayerInfo.width, mVodPlayerInfo.height);
                    if (mVodPlayer != null) {
                        mVodPlayer.setHeaderInfoShow(false);
                    }
                }
                LiveShowHelper.setVodEmbedded(true);
                isVodFloating = false;
            }
        };
        mVodPlayer.setVodCloseClickListener(windowListener);

        // Player events for this view go through VodPlayerManager's listener under the id returned
        // below, not through PlayerEventListener.
        mVodPlayer.setPlayerListener(new VodPlayerManager.VodPlayerEventListener(playId));

        // Assigned here; the window listener above reads it only later, when its callbacks fire.
        mVodPlayerInfo = config;
        Logger.d("createVodPlayer vodPlayerInfo.width = " + mVodPlayerInfo.width
                + ", vodPlayerInfo.height = " + mVodPlayerInfo.height);
        if (mVodPlayerInfo.allowVideoEmbedded) {
            calculateVodLayout(context, config.x, config.y, config.width, config.height);
        } else {
            calculateVodLayout(context, 0, 0, -1, -1);
        }

        // Inserts the on-demand view at child index 1 of the live show container.
        LiveShowHelper.addView(mVodPlayer, 1);

        VodPlayerManager.getInstance().attachPlayer(mVodPlayer, config);

        // Resets the full-screen flag so that the first onFullScreen toggle for this player enters
        // full screen.
        vodFullScreen = false;

        return playId;
    }

    /**
     * Stops and detaches both views before releasing them, then clears the configs. The static
     * background URL in LiveBackgroundLoader is kept, so the next createLivePlayer may load it
     * again.
     */
    public void release() {
        removeLivePlayer();
        removeVodPlayer();

        if (mLivePlayer != null) {
            mLivePlayer.release();
            mLivePlayer = null;
        }

        if (mVodPlayer != null) {
            mVodPlayer.release();
            mVodPlayer = null;
        }

        if (mBackground != null) {
            mBackground = null;
        }

        mVideoConfig = null;
        mVodPlayerInfo = null;
    }

    public void resumeVod() {
        Logger.d("vodPlayer resumeVodPlayer");
        if (mVodPlayer != null) {
            mVodPlayer.resume(false);
        }
    }

    public void showVodView() {
        if (mVodPlayer != null) {
            mVodPlayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder class: the JVM initialises INSTANCE only when getInstance first touches this class.
     */
    private static class SingletonHolder {
        static LivePlayerManager2 INSTANCE = new LivePlayerManager2();
    }
}
