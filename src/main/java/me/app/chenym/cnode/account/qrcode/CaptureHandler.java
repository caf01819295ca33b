/*
 * Runs the scan loop on the main thread. It starts a decode thread, asks the camera to deliver a
 * preview frame to that thread's handler, and reacts to messages coming back.
 * restartPreviewAndDecode requests a frame only from SUCCESS, moving to PREVIEW, and
 * quitSynchronously sets DONE so later restarts do nothing.
 */
package me.app.chenym.cnode.account.qrcode;

import android.os.Handler;
import android.os.Message;

import me.app.chenym.cnode.account.qrcode.camera.CameraManager;
import me.app.chenym.cnode.account.qrcode.decode.DecodeThread;

/**
 * 扫码Handler.
 */
public final class CaptureHandler extends Handler {

  private final CaptureActivity activity;
  private final DecodeThread decodeThread;
  private State state;
  private final CameraManager cameraManager;

  public CaptureHandler(CaptureActivity activity, CameraManager cameraManager) {
    this.activity = activity;
    decodeThread = new DecodeThread(activity);
    decodeThread.start();
    // Starting at SUCCESS lets the restart call below send the first frame request.
    state = State.SUCCESS;
    this.cameraManager = cameraManager;
    cameraManager.startPreview();
    restartPreviewAndDecode();
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 266:
        restartPreviewAndDecode();
        break;
      case 286:
        // Asks for a new frame whatever the current state.
        state = State.PREVIEW;
        cameraManager.requestPreviewFrame(decodeThread.getHandler(),
            276);
        break;
      case 296:
        // State is set before the callback so the activity's resume path can request the next
        // frame.
        state = State.SUCCESS;
        activity.handleDecodeResult((String) message.obj, message.getData());
        break;
    }
  }

  public void quitSynchronously() {
    state = State.DONE;
    cameraManager.stopPreview();
    Message quit = Message.obtain(decodeThread.getHandler(), 306);
    quit.sendToTarget();
    try {
      // Wait at most half a second
      decodeThread.join(500L);
    } catch (InterruptedException e) {
      // continue
    }

    // Drops pending result and retry messages so nothing reaches the activity after quitting.
    removeMessages(296);
    removeMessages(286);
  }

  public void restartPreviewAndDecode() {
    if (state == State.SUCCESS) {
      state = State.PREVIEW;
      cameraManager.requestPreviewFrame(decodeThread.getHandler(),
          276);
    }
  }

  private enum State {
    PREVIEW,
    SUCCESS,
    DONE
  }

}
