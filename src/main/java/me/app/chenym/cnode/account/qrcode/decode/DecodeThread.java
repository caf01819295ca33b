/*
 * Starts a looper thread whose DecodeHandler processes frames. A one-count latch makes getHandler
 * block until run has created the handler, so callers on other threads wait for it instead of
 * reading the field before it is set.
 */
package me.app.chenym.cnode.account.qrcode.decode;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

import me.app.chenym.cnode.account.qrcode.CaptureActivity;

/**
 * 解码线程.
 * Runs a looper whose handler decodes preview frames off the main thread.
 */
public final class DecodeThread extends Thread {

  private final CaptureActivity activity;
  private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
  private Handler handler;

  public DecodeThread(CaptureActivity activity) {
    this.activity = activity;
  }

  public Handler getHandler() {
    try {
      handlerInitLatch.await();
    } catch (InterruptedException ie) {
      // continue
    }
    return handler;
  }

  @Override
  public void run() {
    Looper.prepare();
    handler = new DecodeHandler(activity);
    handlerInitLatch.countDown();
    Looper.loop();
  }
}
