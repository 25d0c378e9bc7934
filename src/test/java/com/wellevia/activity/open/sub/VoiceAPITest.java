/*
 * Covers the voice API as a whole, in one ordered run. A room request made before setUp is
 * refused. setUp then fails when the activity SDK is initialised with a key the local server does
 * not hold, and succeeds after re-initialising with the registered key. After that the test enters
 * a room, enables the mic, and records, uploads and plays a clip. Every callback is a reflective
 * proxy that appends one line to heard, so await(n) checks the nth answer in call order.
 */
package com.wellevia.activity.open.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.audio.IAudioCallback;
import com.wellevia.activity.audio.IAudioMicCallback;
import com.wellevia.activity.audio.IAudioPlayCallback;
import com.wellevia.activity.audio.IAudioRecordCallback;
import com.wellevia.activity.audio.IAudioRoomCallback;
import com.wellevia.activity.audio.IAudioRoomInitCallback;
import com.wellevia.activity.audio.IAudioUploadCallback;
import com.wellevia.stub.server.SdkServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Voice for the game: refused before set-up; then config from the server, a room, the mic and a PTT round on the GME stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAPITest {
    /**
     * Appended to by every proxy callback, in the order the answers arrive.
     */
    private final List<String> heard = new ArrayList<>();

    @After
    public void stopServer() {
        SdkServer.getInstance().stop();
    }

    /** Lets the engine poll (fake clock) and the network answer (real time) until n answers are heard. */
    private String await(int n) throws Exception {
        for (int i = 0; i < 300 && heard.size() < n; i++) {
            // Each round moves the fake clock 50 ms ahead and then sleeps 5 ms of real time, for
            // up to 300 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertEquals(n, heard.size());
        return heard.get(n - 1);
    }

    /** A callback of any voice kind that notes "ok:<value>" or "fail:<code>:<msg>". */
    private <T extends IAudioCallback> T note(Class<T> kind) {
        // Every method call on the proxy records a line. onFail uses its first two arguments; any
        // other method records its first argument, or nothing after "ok:" when it has no
        // arguments.
        return kind.cast(java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{kind},
                (proxy, method, args) -> heard.add(method.getName().equals("onFail") ? "fail:" + args[0] + ":" + args[1]
                        : "ok:" + (args == null ? "" : args[0]))));
    }

    @Test
    public void refusedBeforeSetUpThenRoomMicAndPushToTalkRound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceAPI voice = VoiceAPI.getInstance();
        voice.enterAudioRoom("room-1", 4, note(IAudioRoomCallback.class));
        // Neither the server nor setUp has run yet, so the room call fails with -500 "Not init.".
        assertEquals("fail:-500:Not init.", await(1));

        SdkServer server = SdkServer.getInstance();
        server.start(0);
        // Registers "voice-key" for app "900001"; the first init below deliberately uses a
        // different key.
        server.putApp("900001", "voice-key");
        // the GME config request is signed with the activity SDK's key: a wrong one is refused
        ActivitySDK.getInstance().init(app, "900001", "other-key", server.getBaseUrl(), "", false);
        voice.setUp("open-1", "", "user-1", 0, note(IAudioRoomInitCallback.class));
        // A refused config request surfaces as -501, and its message begins with the server's code
        // 10001.
        assertTrue(await(2), heard.get(1).startsWith("fail:-501:code:10001"));
        ActivitySDK.getInstance().init(app, "900001", "voice-key", server.getBaseUrl(), "", false);
        voice.setUp("open-1", "", "user-1", 0, note(IAudioRoomInitCallback.class));
        // A successful setUp calls back without arguments, which is recorded as "ok:" alone.
        assertEquals("ok:", await(3));

        voice.enterAudioRoom("room-1", 4, note(IAudioRoomCallback.class));
        assertEquals("ok:room-1", await(4));
        assertTrue(voice.isRoomEntered());
        voice.setMicEnable(null, true, note(IAudioMicCallback.class));
        // The mic callback reports the new enabled state.
        assertEquals("ok:true", await(5));
        assertTrue(voice.getMicEnable());

        voice.startRecording(null, true, note(IAudioRecordCallback.class));
        // Advances the fake clock 1.5 s between start and stop, so the recording has some length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        voice.stopRecording(false);
        // substring(3) strips "ok:", leaving the recorded file path that is passed straight to the
        // upload.
        String recorded = await(6).substring(3);
        voice.uploadAudioFile(recorded, note(IAudioUploadCallback.class));
        String fileId = await(7).substring(3);
        assertTrue(fileId, fileId.startsWith("gmeptt://"));
        voice.playAudioFile(fileId, note(IAudioPlayCallback.class));
        String played = await(8);
        // The played clip's path must contain "audio_cache", which shows the file was fetched into
        // a local cache before playback.
        assertTrue(played, played.startsWith("ok:") && played.contains("audio_cache"));
    }
}
