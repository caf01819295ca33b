/*
 * A plain ProgressBar switched to indeterminate mode in its constructor, so it spins without a
 * progress value. The one-argument constructor delegates to the two-argument one.
 */
package me.app.chenym.library.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 不确定进度的圆形进度条
 */
public class ProgressBarCircularIndeterminate extends ProgressBar {

    public ProgressBarCircularIndeterminate(Context context) {
        this(context, null);
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
