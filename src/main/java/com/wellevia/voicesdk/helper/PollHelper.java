/*
 * Drives GME's Poll() on the main thread every 33 ms through a runnable that re-posts itself on a
 * main-looper Handler; start and stop create and discard the single instance, while pause and
 * resume only toggle whether Poll() runs.
 */
package com.wellevia.voicesdk.helper;

import android.os.Handler;
import android.os.Looper;

import com.gme.TMG.ITMGContext;

/**
 * 定时调用 Poll(), 不支持自定义时间, 固定为 33ms
 *
 */
public class PollHelper {

  private static PollHelper instance;
  /**
   * Static, so a pause survives stop and start, and Poll() runs again only after resume().
   */
  private static boolean pollEnabled = true;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable pollRunnable = new Runnable() {
    @Override
    public void run() {
      if (pollEnabled) {
        if (ITMGContext.GetInstance(null) != null) {
          ITMGContext.GetInstance(null).Poll();
        }
      }
      // Re-posted even while paused, so the loop keeps ticking until stop() removes it.
      handler.postDelayed(pollRunnable, 33);
    }
  };

  public static void start() {
    if (instance == null) {
      instance = new PollHelper();
      instance.startPolling();
    }
  }

  PollHelper() {
  }

  public static void stop() {
    if (instance != null) {
      instance.stopPolling();
      instance = null;
    }
  }

  public static void pause() {
    pollEnabled = false;
  }

  public static void resume() {
    pollEnabled = true;
  }

  private void startPolling() {
    handler.postDelayed(pollRunnable, 33);
  }

  private void stopPolling() {
    handler.removeCallbacks(pollRunnable);
  }
}
