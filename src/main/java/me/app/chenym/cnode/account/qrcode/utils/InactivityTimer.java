/*
 * Keeps one delayed finish task on the main looper. Each onActivity or onResume restarts the
 * five-minute countdown and onPause cancels it; after shutdown the task is cancelled and never
 * scheduled again.
 */
package me.app.chenym.cnode.account.qrcode.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the activity when it has had no activity for 5 minutes.
 */
public final class InactivityTimer {

  private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable finishTask;
  private boolean shutdown;

  public InactivityTimer(final Activity activity) {
    finishTask = new Runnable() {
      @Override
      public void run() {
        activity.finish();
      }
    };
  }

  public void onActivity() {
    // Removing first keeps at most one task pending, so repeated calls push the deadline back
    // instead of stacking finishes.
    handler.removeCallbacks(finishTask);
    if (!shutdown) {
      handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }
  }

  public void onResume() {
    onActivity();
  }

  public void onPause() {
    handler.removeCallbacks(finishTask);
  }

  public void shutdown() {
    shutdown = true;
    handler.removeCallbacks(finishTask);
  }
}
