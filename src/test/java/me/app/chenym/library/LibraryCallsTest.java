/*
 * Robolectric tests of two library helpers. ProgressLayout is checked for its background colour
 * when enabled and disabled, and for whether it keeps invalidating while an animation runs.
 * NavBarUtils is checked for setting the hide-navigation flag only once the build's device is mx2.
 */
package me.app.chenym.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import me.app.chenym.library.progress.ProgressLayout;
import me.app.chenym.library.util.NavBarUtils;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    @Test
    public void progressLayoutColoursByStateAndRedrawsWhileAnimating() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        ProgressLayout layout = new ProgressLayout(activity, null);
        // The layout is placed, measured and laid out at 100 by 100 inside a parent, so drawing
        // the parent draws it and steps its animation.
        parent.addView(layout, 100, 100);
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

        layout.setEnabled(false);
        // Disabled gives an opaque light grey, and enabled gives colour 0, which is fully
        // transparent.
        assertEquals(0xFFE2E2E2, ((ColorDrawable) layout.getBackground()).getColor());
        layout.setEnabled(true);
        assertEquals(0, ((ColorDrawable) layout.getBackground()).getColor());

        layout.startAnimation(new AlphaAnimation(0f, 1f));
        parent.draw(canvas);
        // The first draw starts the animation. After the flag is cleared, a second draw must
        // invalidate again, so the layout keeps asking for frames while animating.
        shadowOf(layout).clearWasInvalidated();
        parent.draw(canvas);
        assertTrue(shadowOf(layout).wasInvalidated());

        layout.clearAnimation();
        parent.draw(canvas);
        shadowOf(layout).clearWasInvalidated();
        parent.draw(canvas);
        assertFalse(shadowOf(layout).wasInvalidated());
    }

    @Test
    public void navigationBarIsHiddenOnlyOnSmartBarDevices() {
        View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
        NavBarUtils.hideNavigationBar(view);
        // Masking keeps other visibility flags out of the check. With the default device, the hide
        // flag stays clear.
        assertEquals(0, view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        ShadowBuild.setDevice("mx2");
        NavBarUtils.hideNavigationBar(view);
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
