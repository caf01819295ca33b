/*
 * A placeholder Drawable that draws nothing until setDrawable supplies the loaded image. After
 * that it forwards draw, alpha and color filter calls to that image.
 */
package me.app.chenym.cnode.widget.richtext;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 图片加载完成前占位的 Drawable，加载完成后画出 setDrawable 给出的图片
 */
public class DrawableHolder extends Drawable {

    /**
     * Null until the image arrives; every forwarding method checks for null, so the holder can be
     * drawn safely before then.
     */
    private Drawable drawable;

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because nothing is drawn while the image is missing, so the
        // holder cannot claim to be opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
