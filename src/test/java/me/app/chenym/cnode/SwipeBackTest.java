/*
 * Checks swipe-back: a quick rightward swipe from the left edge finishes a screen that supports
 * it, one starting farther in does not, and screens where it is off or has no direction ignore it.
 * The result screen is also checked to be blank, with no action bar and no content views.
 */
package me.app.chenym.cnode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.app.chenym.cnode.account.picker.CommonImagePickerDetailActivity;
import me.app.chenym.cnode.account.qrcode.ResultActivity;
import me.app.chenym.cnode.main.about.AboutActivity;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {

    /** A quick rightward swipe starting at x. */
    private static void swipeRight(Activity activity, float x) {
        // All three events share one down time, as one gesture needs; moving 100 then 250 px
        // within 40 ms makes it quick.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 100, 302, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + 250, 305, 0));
    }

    @Test
    public void swipeFromTheLeftEdgeClosesAScreenWithSwipeBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().visible().get();
        // x = 100 starts too far from the edge, so the screen stays open; x = 5 starts at the edge
        // and closes it.
        swipeRight(about, 100);
        assertFalse(about.isFinishing());
        swipeRight(about, 5);
        assertTrue(about.isFinishing());
    }

    @Test
    public void swipeDoesNothingWhereSwipeBackIsOffOrHasNoDirection() {
        Activity picker = Robolectric.buildActivity(CommonImagePickerDetailActivity.class).setup().visible().get();
        // The same edge swipe that closes AboutActivity, so only each screen's setting differs.
        swipeRight(picker, 5);
        assertFalse(picker.isFinishing());

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().visible().get();
        swipeRight(result, 5);
        assertFalse(result.isFinishing());
        // no layout and no toolbar: an empty screen
        assertNull(result.getSupportActionBar());
        // A zero child count shows no layout was set.
        assertTrue(((ViewGroup) result.findViewById(android.R.id.content)).getChildCount() == 0);
    }
}
