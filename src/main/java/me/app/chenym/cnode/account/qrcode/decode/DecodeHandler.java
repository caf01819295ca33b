/*
 * Runs on the decode thread. Each frame message holds a landscape luminance frame: it is rotated
 * to portrait, cropped to the activity's scan rect and decoded with ZXing over QR and common 1-D
 * formats. The text found, or a no-result message, goes to the activity's capture handler, and
 * another message quits this thread's looper. The reader is reused across frames and reset after
 * each one.
 */
package me.app.chenym.cnode.account.qrcode.decode;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import me.app.chenym.cnode.account.qrcode.CaptureActivity;

/**
 * 解码Handler.
 * Decodes preview frames on the decode thread and reports to the activity's capture handler.
 */
final class DecodeHandler extends Handler {

  private final CaptureActivity activity;
  private final MultiFormatReader reader = new MultiFormatReader();

  DecodeHandler(CaptureActivity activity) {
    this.activity = activity;
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    // The hints restrict the reader to these ten formats, so it tries nothing else.
    hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
        BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
        BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
        BarcodeFormat.CODABAR));
    reader.setHints(hints);
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 276:
        decode((byte[]) message.obj, message.arg1, message.arg2);
        break;
      case 306:
        // Quitting this looper ends Looper.loop in DecodeThread.run and lets the thread finish.
        Looper.myLooper().quit();
        break;
    }
  }

  private void decode(byte[] data, int width, int height) {
    // The frame is landscape and the crop rect portrait: turn the luminance 90° clockwise.
    byte[] rotated = new byte[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // Worked example: in a 4x2 frame, the source pixel x=1, y=0 lands at 1*2+2-0-1=3, which is
        // row 1, column 1 of the 2-wide rotated image.
        rotated[x * height + height - y - 1] = data[y * width + x];
      }
    }
    int rotatedWidth = height;
    int rotatedHeight = width;

    Rect crop = new Rect(0, 0, rotatedWidth, rotatedHeight);
    Rect cropRect = activity.getCropRect();
    if (cropRect != null && !cropRect.isEmpty()) {
      Rect clamped = new Rect(cropRect);
      // intersect clips the copy to the frame and reports whether the two overlap at all; with no
      // overlap, the full frame is decoded.
      if (clamped.intersect(crop)) {
        crop = clamped;
      }
    }

    Result result = null;
    try {
      PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rotatedWidth,
          rotatedHeight, crop.left, crop.top, crop.width(), crop.height(), false);
      result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
    } catch (ReaderException re) {
      // nothing found in this frame
    } finally {
      // The reset in finally clears the reader's state whether or not a code was found, so the
      // next frame starts fresh.
      reader.reset();
    }

    Handler handler = activity.getCaptureHandler();
    // With no capture handler, the result of this frame is discarded.
    if (handler == null) {
      return;
    }
    if (result != null) {
      // The found text travels as obj, with an empty Bundle attached.
      Message message = Message.obtain(handler, 296, result.getText());
      message.setData(new Bundle());
      message.sendToTarget();
    } else {
      Message.obtain(handler, 286).sendToTarget();
    }
  }
}
