/*
 * Checks main-thread block detection against Robolectric's paused main looper and fake clock. A
 * block is produced by letting the clock run forward while a tracer's posted task or open message
 * waits. The watchdog, message-printer and frame tracers each report to a listener with a 1000 ms
 * threshold, and a BlockInfo arriving in a queue proves the report. A further test registers the
 * full BlockCrashHandler and checks that one block leads to a trace sent to the local server and a
 * crash file plus a separate environment file.
 */
package com.wellevia.android.library.crashsdk.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.wellevia.android.library.crashsdk.block.tracer.BlockListener;
import com.wellevia.android.library.crashsdk.block.tracer.ChoreographerTracer;
import com.wellevia.android.library.crashsdk.block.tracer.LooperPrinterTracer;
import com.wellevia.android.library.crashsdk.block.tracer.Tracer;
import com.wellevia.android.library.crashsdk.block.tracer.WatchDogTracer;
import com.wellevia.android.library.crashsdk.utils.FileUtils;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.stub.server.CrashEndpoints;
import com.wellevia.stub.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BlockCrashHandlerTest {

    /** Waits (at most ~2 s) until the started watchdog has put its probe on the main queue. */
    private static void awaitProbe() throws InterruptedException {
        // Gives up after 200 × 10 ms. The watchdog posts from its own thread, so real time has to
        // pass before the probe shows up on the main queue.
        for (int i = 0; i < 200 && ShadowLooper.shadowMainLooper().isIdle(); i++) {
            Thread.sleep(10);
        }
    }

    /** Starts a watchdog, holds the main thread for blockMillis of clock time, and waits for its round. */
    private BlockInfo watch(long blockMillis) throws Exception {
        WatchDogTracer tracer = new WatchDogTracer();
        BlockingQueue<BlockInfo> found = listen(tracer);
        ShadowLooper.idleMainLooper(); // what an earlier watchdog left
        tracer.start();
        awaitProbe();
        // Moves the clock forward while the probe is still unrun, so from the watchdog's view the
        // main thread has been blocked for blockMillis.
        ShadowSystemClock.advanceBy(Duration.ofMillis(blockMillis));
        // Runs the probe, which ends the round.
        ShadowLooper.idleMainLooper();
        // Waits up to 1.5 s of real time and returns null when nothing was reported.
        BlockInfo info = found.poll(1500, TimeUnit.MILLISECONDS);
        tracer.stop();
        return info;
    }

    @Test
    public void watchdogReportsLongBlockAndIgnoresShortOne() throws Exception {
        // 400 ms stays below the 1000 ms threshold, so no report is expected.
        assertNull(watch(400));
        BlockInfo info = watch(1500);
        assertTrue(info.getBlockTime() >= 1000);
        // The stack is captured from the main thread, which at that moment is running this test's
        // code.
        assertTrue(info.getStackTrace().contains("BlockCrashHandlerTest"));
    }

    @Test
    public void blockIsWrittenAsCrashFileWithEnvironmentAndTracedToTheServer() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Started with the application context, unlike the other tests, which start the server on
        // a port.
        SdkServer.getInstance().start(RuntimeEnvironment.getApplication()); // the trace goes to sdk_domain
        BlockCrashHandler handler = new BlockCrashHandler();
        ShadowLooper.idleMainLooper(); // what the app's start left queued, so that awaitProbe sees the watchdog's
        // Registration has to succeed before the probe can be awaited.
        assertTrue(handler.register());
        awaitProbe();
        // Six seconds of clock time pass with the probe still waiting.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        // The trace is sent in the background, so the loop polls for up to 10 s of real time.
        for (int i = 0; i < 100 && CrashEndpoints.traces().isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Unregisters and stops the server before the assertions, so a failed assertion does not
        // leave either running.
        handler.unregister();
        SdkServer.getInstance().stop();
        assertEquals("block", CrashEndpoints.traces().get(0).get("crashType"));
        // One block must produce exactly one crash file, holding the stack.
        List<File> files = FileUtils.listFiles(new File(handler.getCrashDir()));
        assertEquals(1, files.size());
        assertTrue(FileUtils.readText(files.get(0)).contains("BlockCrashHandlerTest"));
        // The environment data sits in a separate file whose path is derived from the crash file's
        // path.
        String env = FileUtils.readText(new File(FileUtils.getDataFilePath(files.get(0))));
        assertTrue(env.contains("\"blockTime\":"));
    }

    /** The message and frame tracers: one message, or no frame, for longer than the threshold reaches the listener. */
    @Test
    public void messageAndFrameTracersReportTheBlock() throws Exception {
        LooperPrinterTracer messages = new LooperPrinterTracer();
        BlockingQueue<BlockInfo> found = listen(messages);
        messages.start();
        // This is the line a Looper prints when it starts a message. No matching end line follows,
        // so the message counts as still running once 1500 ms have passed.
        messages.println(">>>>> Dispatching to a long message");
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        assertNotNull(found.poll(2, TimeUnit.SECONDS));
        messages.stop();

        ChoreographerTracer frames = new ChoreographerTracer();
        found = listen(frames);
        // Empties the queue so that runOneTask below runs the tracer's own task and nothing left
        // over from earlier.
        ShadowLooper.idleMainLooper();
        frames.start();
        ShadowLooper.shadowMainLooper().runOneTask(); // registers for frames and arms the timeout; no frame is drawn
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        assertNotNull(found.poll(2, TimeUnit.SECONDS));
        frames.stop();
    }

    private static BlockingQueue<BlockInfo> listen(Tracer tracer) {
        BlockingQueue<BlockInfo> found = new LinkedBlockingQueue<>();
        // Both tracers under test and the watchdog share this 1000 ms threshold.
        tracer.setThreshold(1000);
        tracer.setListener(new BlockListener() {
            @Override
            public void onInterrupted(Tracer tracer, InterruptedException e) {
            }

            @Override
            public void onBlock(BlockInfo info) {
                found.add(info);
            }
        });
        return found;
    }
}
