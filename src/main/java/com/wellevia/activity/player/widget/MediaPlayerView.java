/*
 * A video view on Android's MediaPlayer: a SurfaceView the player draws into, a URL played with
 * prepareAsync, and the player's events handed to a PlayerListener (prepared -> onStart and
 * sendPlay, buffering -> sendWaiting, pause -> sendPaused, stop -> onStop, end -> onComplete,
 * errors -> sendError). State: IDLE, PLAYING, PAUSED, ENDED. The live and on-demand players extend it.
 */
package com.wellevia.activity.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.wellevia.activity.player.common.PlayerListener;
import com.wellevia.activity.utils.Logger;

public class MediaPlayerView extends RelativeLayout implements SurfaceHolder.Callback {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_ENDED = 3;

    protected final SurfaceView surfaceView;
    protected MediaPlayer mediaPlayer;
    protected PlayerListener listener;
    protected String url;
    protected float volume = 1f;
    /**
     * Written by the player callbacks and the public methods; reportError sets it back to IDLE.
     */
    private int state = STATE_IDLE;
    private boolean prepared;
    /**
     * Tells onPrepared whether to start; pause clears it, and resume sets it while preparation is
     * still running.
     */
    private boolean playWhenPrepared;

    public MediaPlayerView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        // The surface is created asynchronously, so the player can exist before it; the callbacks
        // below attach and detach the display as the surface comes and goes.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /** Plays url from its start, replacing what played before. */
    public void startPlay(String url) {
        // At most one MediaPlayer is held, and the previous one is released before the new one is
        // made.
        releasePlayer();
        this.url = url;
        prepared = false;
        state = STATE_IDLE;
        playWhenPrepared = true;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            // The stored volume is applied on prepare, so a volume set before then still takes
            // effect.
            mp.setVolume(volume, volume);
            if (playWhenPrepared) {
                mp.start();
                state = STATE_PLAYING;
                if (listener != null) {
                    listener.onStart();
                    listener.sendPlay();
                }
            } else {
                // A pause during preparation leaves the video prepared but not started, and resume
                // then takes its PAUSED branch.
                state = STATE_PAUSED;
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && listener != null) {
                listener.sendWaiting();
            }
            // Returning false leaves the info unhandled; only buffering start is reported.
            return false;
        });
        player.setOnCompletionListener(mp -> {
            state = STATE_ENDED;
            if (listener != null) {
                listener.onComplete();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            reportError("play error " + what + "/" + extra);
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener, and onComplete is not sent.
            return true;
        });
        try {
            // Without a valid surface yet, surfaceCreated sets the display later.
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.setDisplay(surfaceView.getHolder());
            }
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            // The failed player stays held until the next startPlay, stopPlay or release frees it.
            reportError("cannot play " + url + ": " + e.getMessage());
        }
    }

    public void stopPlay() {
        // onStop is sent only when a player existed, so a second stopPlay sends nothing.
        if (mediaPlayer != null) {
            releasePlayer();
            state = STATE_IDLE;
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    /** Pauses; needPlay: playing goes on once resume is called. */
    public void pause(boolean needPlay) {
        playWhenPrepared = false;
        // Before preparation only playWhenPrepared is cleared, so the video will not start by
        // itself, and no sendPaused is sent.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            if (listener != null) {
                listener.sendPaused();
            }
        }
    }

    /** Resumes a paused video; needPlay: also starts it when it was stopped. */
    public void resume(boolean needPlay) {
        // A paused, prepared video restarts; one still preparing is set to start when it is ready;
        // with no player and needPlay set, the last url plays again from its start.
        if (mediaPlayer != null && prepared && state == STATE_PAUSED) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            if (listener != null) {
                listener.sendPlay();
            }
        } else if (mediaPlayer != null && !prepared) {
            playWhenPrepared = true;
        } else if (needPlay && mediaPlayer == null && url != null) {
            startPlay(url);
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getCurrentState() {
        return state;
    }

    public void release() {
        releasePlayer();
        // After this no event reaches the old listener until setPlayerListener is called again.
        listener = null;
    }

    protected void reportError(String description) {
        Logger.e("MediaPlayerView " + description);
        state = STATE_IDLE;
        if (listener != null) {
            listener.sendError(description);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (RuntimeException e) {
                Logger.e("MediaPlayerView release " + e.getMessage());
            }
            // Cleared even if release threw, so a player that failed to release is never used
            // again.
            mediaPlayer = null;
        }
        // Reset in every case, so resume treats a released view as having no prepared video.
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // The destroyed surface is detached, and the playback state is left as it is.
            mediaPlayer.setDisplay(null);
        }
    }
}
