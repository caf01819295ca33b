/*
 * Static image helpers: reading an image file's format from its header, and adding https to
 * protocol-relative urls.
 */
package me.app.chenym.cnode.imagegallery;

import android.graphics.BitmapFactory;

public final class ImageUtils {

    /**
     * Returns a fresh Options object on each call, so callers can change it freely.
     */
    public static BitmapFactory.Options createDecodeOptions() {
        return new BitmapFactory.Options();
    }

    public static String getImageSuffix(String path) {
        BitmapFactory.Options options = createDecodeOptions();
        // Only the size and type are read, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String suffix = options.outMimeType;
        // Keeps the part after the last slash; for example, image/jpeg gives jpeg.
        return suffix.substring(suffix.lastIndexOf("/") + 1);
    }

    /**
     * 补全省略协议的图片地址，如 "//host/a.png" 变为 "https://host/a.png"
     */
    public static String getImageUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

}
