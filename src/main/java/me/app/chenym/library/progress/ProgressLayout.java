/*
 * Paints its background a fixed grey when disabled and enabledColor when enabled, and tracks
 * whether a view animation is running.
 */
package me.app.chenym.library.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根据启用状态切换背景色的RelativeLayout
 */
public class ProgressLayout extends RelativeLayout {
    final int disabledColor = Color.parseColor("#E2E2E2");
    /**
     * Defaults to 0, a fully transparent colour, unless it is set in the package before
     * setEnabled(true).
     */
    int enabledColor;
    public boolean showing = false;
    boolean animating = false; //正在播放动画

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setBackgroundColor(enabledColor);
        } else {
            setBackgroundColor(disabledColor);
        }
        invalidate();
    }

    /**
     * 动画开始监听.
     */
    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        animating = true;
    }

    /**
     * 动画完成监听.
     */
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While animating, each draw requests another, so the layout redraws every frame until
        // onAnimationEnd clears the flag.
        if (animating) {
            invalidate();
        }
    }
}
