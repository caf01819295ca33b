/*
 * Decodes a Bitmap by reading its ARGB pixels into a ZXing luminance source, then trying the
 * hybrid binarizer first and the global-histogram one second. decodeQrCode allows only QR codes,
 * and decodeBarcode allows only the 1-D formats in BARCODE_FORMATS. It returns the decoded text,
 * or null when neither pass finds a code.
 */
package me.app.chenym.cnode.account.qrcode.decode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 图片解码.
 * Decodes a QR code or a 1-D barcode from a picked image.
 */
public final class QrCodeDecoder {

  private static final Collection<BarcodeFormat> BARCODE_FORMATS = EnumSet.of(
      BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
      BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
      BarcodeFormat.CODABAR);

  public QrCodeDecoder(int mode) {
    // Each decode method picks its own formats, so the mode changes nothing.
  }

  public String decodeQrCode(Bitmap bitmap) {
    return decode(bitmap, EnumSet.of(BarcodeFormat.QR_CODE));
  }

  public String decodeBarcode(Bitmap bitmap) {
    return decode(bitmap, BARCODE_FORMATS);
  }

  private static String decode(Bitmap bitmap, Collection<BarcodeFormat> formats) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // Holds one int per pixel, so a 1000x800 image needs 800,000 ints.
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    // TRY_HARDER spends more time on each image, which suits a single still picture.
    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    MultiFormatReader reader = new MultiFormatReader();
    reader.setHints(hints);
    try {
      // The inner catch retries with GlobalHistogramBinarizer when the HybridBinarizer pass finds
      // nothing; the outer catch turns a second NotFoundException into null.
      try {
        return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
      } catch (NotFoundException e) {
        return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)))
            .getText();
      }
    } catch (NotFoundException e) {
      return null;
    }
  }
}
