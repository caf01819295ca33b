/*
 * Robolectric tests of key handling. They cover the menu key toggling the main activity's
 * navigation drawer, and back closing an open drawer before a two-press exit that also finishes
 * other activities. They also check that the drawer's CNode item returns the pager to page 0 and
 * that back is ignored on the splash screen. press sends each key as a down/up pair through
 * dispatchKeyEvent, and settle drives the drawer's slide frame by frame, so drawer state is only
 * asserted after a settle.
 */
package me.app.chenym.cnode.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.main.about.AboutActivity;
import me.app.chenym.cnode.splash.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class MainKeysTest {

    /** A key press as the device sends it: down, then up, through the activity's key dispatch. */
    private static void press(android.app.Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Runs the drawer's slide to its end, frame by frame. */
    private static void settle(DrawerLayout drawer) {
        // 100 frames of 16 ms advance the looper 1.6 s in all. computeScroll is called by hand
        // each frame to step the drawer's slide, as a draw pass would.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void menuKeyTogglesDrawerAndBackClosesItBeforeExiting() {
        // A phone's screen starts in touch mode, so no view holds focus and takes the keys.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // A second activity is built first so the final back press can be checked to finish it as
        // well, not just the main activity.
        AboutActivity other = Robolectric.buildActivity(AboutActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);

        press(main, KeyEvent.KEYCODE_MENU);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        press(main, KeyEvent.KEYCODE_MENU);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        drawer.openDrawer(Gravity.LEFT, false);
        // Toasts are cleared so the assertNull below shows that the back press which closed the
        // drawer showed no exit prompt.
        ShadowToast.reset();
        press(main, KeyEvent.KEYCODE_BACK);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // With the drawer closed, a first back only shows the exit prompt, and an immediate second
        // back finishes.
        press(main, KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        press(main, KeyEvent.KEYCODE_BACK);
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void drawerCnodeItemShowsFirstPageAndClosesDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        ViewPager pages = (ViewPager) main.findViewById(R.id.main_container);
        // Starting from page 1 makes the jump to page 0 visible.
        pages.setCurrentItem(1, false);
        drawer.openDrawer(Gravity.LEFT, false);

        ((NavigationView) main.findViewById(R.id.drawer_navigation)).getMenu().performIdentifierAction(R.id.nav_cnode, 0);
        settle(drawer);
        assertEquals(0, pages.getCurrentItem());
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void backDoesNothingOnSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        press(splash, KeyEvent.KEYCODE_BACK);
        assertFalse(splash.isFinishing());
    }
}
