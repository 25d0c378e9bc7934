/*
 * Opens an activity page through the SDK against the local server, then shows the live show over
 * it and drives it through the static LiveVideoBridge calls. The calls run in order: scale the
 * show, create a player whose stream is faked with ShadowMediaPlayer, change its volume, pause it,
 * and close it. Every call replies to one list, so replies.get(i) is the answer to the (i+1)th
 * call. Events the player raises are checked as the last JavaScript evaluated in the page's
 * WebView after the main looper is idled. stopServer closes the show and stops the server after
 * each test.
 */
package com.wellevia.activity.video.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.models.AudioInfo;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.ClosePlayerRequest;
import com.wellevia.activity.models.LiveSettings;
import com.wellevia.activity.models.VideoPlayInfo;
import com.wellevia.activity.widget.ActivityWebActivity;
import com.wellevia.jsbridge.JsCallback;
import com.wellevia.stub.server.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The live show over a page: placed and scaled, a live player created, controlled and closed, its events sent to the page. */
@RunWith(RobolectricTestRunner.class)
public class LiveShowTest {
    /**
     * Nothing listens on port 1; the stream is served only through the ShadowMediaPlayer media
     * info registered for this URL.
     */
    private static final String STREAM = "http://127.0.0.1:1/live.m3u8";

    @After
    public void stopServer() {
        // Closes the show even when the test failed before reaching its own close, since the show
        // is kept by LiveShowHelper and outlives the test.
        LiveShowHelper.closeLiveShow();
        SdkServer.getInstance().stop();
    }

    /**
     * Wraps a JSON object as the "data" field that the request models read.
     */
    private static BaseInfo data(String json) {
        return new BaseInfo("{\"data\":" + json + "}");
    }

    @Test
    public void liveShowPlayerRepliesEventsScaleAndClose() throws Exception {
        SdkServer server = SdkServer.getInstance();
        server.start(0);
        ActivitySDK.getInstance().init(RuntimeEnvironment.getApplication(), "900001", "k", server.getBaseUrl(), "", false);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySDK.getInstance().showWebViewWithUrl(game, server.getBaseUrl() + "/page.html");
        ActivityWebActivity page = Robolectric.buildActivity(ActivityWebActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        WebView web = page.getBrower().getWebView();
        shadowOf(web).getWebViewClient().onPageFinished(web, server.getBaseUrl() + "/page.html");

        LiveShowView show = LiveShowHelper.show(page, "about:blank", 80, false, false);
        // The show sits in a container whose parent is the activity's content view.
        assertSame(page.findViewById(android.R.id.content), show.getParent().getParent());
        int width80 = show.getLayoutParams().width;
        List<String> replies = new ArrayList<>();
        JsCallback reply = replies::add;
        LiveVideoBridge.applyLiveSettings(new LiveSettings(data("{\"scalePercent\":40}")), reply);
        // Going from 80 to 40 percent halves the width, for example from 1000 to 500. The delta of
        // 1 allows for rounding.
        assertEquals(width80 / 2, show.getLayoutParams().width, 1);
        assertEquals(40, LiveShowHelper.scalePercent);

        // A 60000 ms stream with zero preparation delay, so the player can report play without any
        // network access.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
        LiveVideoBridge.createVideoPlayer(page, new VideoPlayInfo(data("{\"url\":\"" + STREAM
                + "\",\"autoPlay\":true,\"playerType\":0,\"x\":1,\"y\":2,\"width\":160,\"height\":90}")), reply);
        // Index 1, because index 0 is the reply from applyLiveSettings. The new player starts at
        // volume 100.
        JSONObject created = new JSONObject(replies.get(1));
        String playerId = created.getJSONObject("result").getString("playerId");
        assertEquals(100, created.getJSONObject("result").getInt("volume"));
        // The player view is added to the show as a second child.
        assertEquals(2, show.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("onVideoPlayerEvent") && js.contains(playerId) && js.contains("play"));

        // The "type" field chooses the action. "volume" sets the volume to 40 and replies with it;
        // "pause" pauses the player, and the page receives a "paused" event.
        String control = "{\"playerId\":\"" + playerId + "\",\"type\":\"%s\",\"volume\":40}";
        LiveVideoBridge.getPlayerVolume(new AudioInfo(data(String.format(control, "volume"))), reply);
        assertEquals(40, new JSONObject(replies.get(2)).getJSONObject("result").getInt("volume"));
        LiveVideoBridge.getPlayerVolume(new AudioInfo(data(String.format(control, "pause"))), reply);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("paused"));

        LiveVideoBridge.closeLive(new ClosePlayerRequest(data("{\"playerId\":\"" + playerId + "\"}")), reply);
        // Replies 2 and 3 were the volume and pause calls, so index 4 is the close reply, which
        // names the closed player.
        assertEquals(playerId, new JSONObject(replies.get(4)).getJSONObject("result").getString("playerId"));
        // Closing the player removes its view from the show again.
        assertEquals(1, show.getChildCount());
        LiveShowHelper.closeLiveShow();
        // After closeLiveShow, the container no longer has a parent, so nothing is left attached
        // to the content view.
        assertNull(((android.view.View) show.getParent()).getParent());
    }
}
