/*
 * Detects missing frames on the main thread: a frame callback re-arms a timeout on a separate
 * named handler thread every frame, so the timeout runnable only runs when no frame arrives for
 * threshold ms. start must run before stop or doFrame, because both use the handler it creates.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.wellevia.android.library.crashsdk.log.Logger2;
import com.wellevia.android.library.crashsdk.utils.NamedHandlerThread;

public class ChoreographerTracer
        extends Tracer
        implements Choreographer.FrameCallback {

    private static Logger2 LOG = Logger2.getLogger("CrashSDK.ANRChoreographer");
    private boolean posted = false;
    private Handler threadHandler;

    /**
     * Runs on the named handler thread, and only once threshold ms pass without a doFrame call.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LOG.debug("UI线程卡顿了");
            reportTimeout();
        }
    };

    @Override
    public void start() {
        if (running)
            return;

        super.start();
        threadHandler = new NamedHandlerThread("ANRChoreographer").getHandler();
        if (posted) {
            Choreographer.getInstance()
                         .removeFrameCallback(this);
            posted = false;
        } else {
            posted = true;
            // The first timeout and the Choreographer registration are posted to the main thread,
            // because Choreographer.getInstance returns the instance for the calling thread's
            // looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                threadHandler.postDelayed(timeoutRunnable, threshold);
                Choreographer.getInstance()
                             .postFrameCallback(this);
            });
        }
    }

    @Override
    public void stop() {
        super.stop();
        Choreographer.getInstance()
                     .removeFrameCallback(this);
        threadHandler.removeCallbacksAndMessages(null);
        posted = false;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Removing and reposting moves the deadline to threshold ms after this frame; frame
        // callbacks fire once, so it registers again to see the next frame.
        threadHandler.removeCallbacks(timeoutRunnable);
        threadHandler.postDelayed(timeoutRunnable, threshold);
        Choreographer.getInstance()
                     .postFrameCallback(this);
    }

}
