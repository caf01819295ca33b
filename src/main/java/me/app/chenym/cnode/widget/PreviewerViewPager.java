/*
 * A ViewPager for image preview that catches the IllegalArgumentException the superclass can throw
 * during multi-finger gestures. Both touch entry points report such an event as not handled
 * instead of letting it crash the screen.
 */
package me.app.chenym.cnode.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片预览的 ViewPager。缩放图片时的多指手势会让 ViewPager 抛出 pointerIndex 越界，这里忽略该事件。
 */
public class PreviewerViewPager extends ViewPager {

    public PreviewerViewPager(Context context) {
        super(context);
    }

    public PreviewerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
