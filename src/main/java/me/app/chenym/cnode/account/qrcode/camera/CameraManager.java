/*
 * Wraps the device's default camera. openDriver opens it once and attaches the preview surface,
 * startPreview and stopPreview switch the preview on and off, and requestPreviewFrame asks for one
 * frame that is posted to a Handler. The camera, its preview size and the previewing flag are
 * shared state guarded by the instance lock. closeDriver releases the camera and clears the flag,
 * after which openDriver must run again before preview can start.
 */
package me.app.chenym.cnode.account.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理.
 * Opens the back camera, runs its preview and hands single preview frames to a decode handler.
 */
public final class CameraManager {

  private Camera camera;
  private Point cameraResolution;
  private boolean previewing;

  public CameraManager(Context context) {
    // Camera.open() needs no context.
  }

  public synchronized boolean isOpen() {
    return camera != null;
  }

  public synchronized void openDriver(SurfaceHolder holder) throws IOException {
    Camera theCamera = camera;
    // Reuses a camera that is already open, so a second openDriver only rebinds the surface and
    // rereads the preview size.
    if (theCamera == null) {
      theCamera = Camera.open();
      if (theCamera == null) {
        // Camera.open returns null when the device has no back-facing camera.
        throw new IOException("No camera to open");
      }
      camera = theCamera;
    }
    theCamera.setPreviewDisplay(holder);
    Camera.Size size = theCamera.getParameters().getPreviewSize();
    // Read from the current parameters, for example 1920x1080 in landscape, and later sent as arg1
    // and arg2 of each frame message.
    cameraResolution = new Point(size.width, size.height);
  }

  public Point getCameraResolution() {
    return cameraResolution;
  }

  public synchronized void startPreview() {
    if (camera != null && !previewing) {
      camera.startPreview();
      previewing = true;
    }
  }

  public synchronized void stopPreview() {
    if (camera != null && previewing) {
      camera.stopPreview();
      previewing = false;
    }
  }

  /**
   * Sends the next preview frame to handler as message, with arg1/arg2 the frame's width/height
   * and obj its data.
   */
  public synchronized void requestPreviewFrame(final Handler handler, final int message) {
    // Without an open camera and a running preview no frame would arrive, so the request is
    // skipped.
    if (camera == null || !previewing) {
      return;
    }
    // Captured before the callback is set, so each frame carries the resolution in force when it
    // was requested.
    final Point resolution = cameraResolution;
    camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
      @Override
      public void onPreviewFrame(byte[] data, Camera camera) {
        if (handler != null) {
          handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
        }
      }
    });
  }

  public synchronized void setTorch(boolean on) {
    if (camera == null) {
      return;
    }
    // The flash mode is changed by reading, editing and writing back the whole parameter set.
    Camera.Parameters parameters = camera.getParameters();
    parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH
        : Camera.Parameters.FLASH_MODE_OFF);
    camera.setParameters(parameters);
  }

  public synchronized void closeDriver() {
    if (camera != null) {
      camera.release();
      camera = null;
      previewing = false;
    }
  }
}
