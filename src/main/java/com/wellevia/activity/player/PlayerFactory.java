/*
 * Makes the on-demand player view (on Android's MediaPlayer).
 */
package com.wellevia.activity.player;

import android.content.Context;

import com.wellevia.activity.player.widget.WPVodPlayer;

public class PlayerFactory {

    /**
     * Created eagerly; the factory holds no state, so one instance serves every caller.
     */
    private static final PlayerFactory INSTANCE = new PlayerFactory();

    public static PlayerFactory getInstance() {
        return INSTANCE;
    }

    private PlayerFactory() {
    }

    /**
     * Each call returns a new player, and nothing is cached between calls.
     */
    public WPVodPlayer createVodPlayer(Context context) {
        return new WPVodPlayer(context);
    }
}
