/*
 * The start command: starts the CNode stand-in on the port that cnode.api.url names, launches
 * SplashActivity under Robolectric pointed at it, and prints what the main screen then shows.
 * Run it with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package me.app.chenym.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.time.Duration;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.main.MainActivity;
import me.app.chenym.cnode.splash.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CNodeStubServer server = CNodeStubServer.start(URI.create(System.getProperty("cnode.api.url")).getPort());
        System.out.println("CNode stand-in: " + server.baseUrl());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        System.out.println("Screen: " + main.getTitle());

        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.fragment_smart_tab)).getChildAt(0);
        StringBuilder titles = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
        }
        System.out.println(titles);

        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView list = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            list = (RecyclerView) page.getView().findViewById(R.id.fragment_cnode_item_recyclerview);
            if (list != null && list.getAdapter().getItemCount() > 0) break;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10000);
        System.out.println("Topics of " + ((TextView) tabs.getChildAt(0)).getText() + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.item_topic_title);
            if (title == null) continue;
            ViewGroup tag = (ViewGroup) row.findViewById(R.id.item_topic_type_group);
            System.out.println("  [" + ((TextView) tag.getChildAt(0)).getText() + "] " + title.getText()
                    + " — " + ((TextView) row.findViewById(R.id.item_topic_author)).getText()
                    + ", " + ((TextView) row.findViewById(R.id.item_topic_last)).getText());
        }
        server.stop();
    }
}
