/*
 * Robolectric test of app start: the splash screen starts the main screen after a delay, and the
 * main screen shows five tabs and a topic list loaded from the server that setUp resets.
 */
package me.app.chenym.cnode;

import static me.app.chenym.cnode.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import me.app.chenym.cnode.main.MainActivity;
import me.app.chenym.cnode.splash.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void splashLeadsToMainWithTabsAndTopics() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock two seconds so the splash delay passes without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Builds the main screen from the very intent the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // The tab strip's first child holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.fragment_smart_tab)).getChildAt(0);
        assertEquals(5, tabs.getChildCount());
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());

        RecyclerView list = TestSupport.topicList(main, 0, 8);
        // Giving the list a size makes it create rows; without measure and layout it has no child
        // at 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.item_topic_title);
        assertTrue(title.getText().length() > 0);
    }
}
