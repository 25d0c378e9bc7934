/*
 * Times each main-thread message by installing itself as the main Looper's message-logging
 * printer. The Looper prints a line starting with '>' before dispatching a message and one
 * starting with '<' after it finishes. A timeout armed on the first line and cancelled on the
 * second therefore only runs for a message that takes longer than threshold ms.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Printer;

import com.wellevia.android.library.crashsdk.log.Logger2;
import com.wellevia.android.library.crashsdk.utils.NamedHandlerThread;

public class LooperPrinterTracer
        extends Tracer
        implements Printer {

    private static Logger2 LOG = Logger2.getLogger("CrashSDK.ANRLooperPrinter");
    private Handler threadHandler;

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
        threadHandler = new NamedHandlerThread("ANRLooperPrinter").getHandler();
        // The Looper holds a single printer, so this replaces any printer already set on the main
        // Looper.
        Looper.getMainLooper()
              .setMessageLogging(this);
    }

    @Override
    public void stop() {
        super.stop();
        Looper.getMainLooper()
              .setMessageLogging(null);
        if (threadHandler != null) {
            cancelTimeout();
            threadHandler.getLooper().quit();
        }
    }

    private void scheduleTimeout() {
        threadHandler.postDelayed(timeoutRunnable, threshold);
    }

    private void cancelTimeout() {
        threadHandler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void println(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        //消息开始
        if (msg.startsWith(">")) {
            scheduleTimeout();
        }
        //消息结束
        if (msg.startsWith("<")) {
            cancelTimeout();
        }
    }

}
