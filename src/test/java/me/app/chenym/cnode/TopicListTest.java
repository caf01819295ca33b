/*
 * Robolectric tests of the main screen's topic lists: tab titles and per-tab topics, row contents
 * and tags, opening a topic's detail, pull-to-refresh, paging through the footer with a network
 * error and retry, and start-up placeholders when offline or when the server can't be reached.
 * Failure comes two ways: the shadow connectivity manager's active network set to null, or the API
 * client re-initialised against a closed port. text, row and network are package-visible for
 * TopicDetailTest.
 */
package me.app.chenym.cnode;

import static me.app.chenym.cnode.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.Arrays;
import java.util.Date;

import me.app.chenym.cnode.bean.Author;
import me.app.chenym.cnode.bean.Topic;
import me.app.chenym.cnode.cnodetopicdetaills.CNodeTopicDetailActivity;
import me.app.chenym.cnode.cnodetopics.CNodeTopicFragment;
import me.app.chenym.cnode.main.MainActivity;
import me.app.chenym.cnode.network.api.ApiClient;
import me.app.chenym.cnode.utils.DateUtils;
import me.app.chenym.library.recyclerviewutils.HeaderAndFooterRecyclerViewAdapter;
import me.app.chenym.library.recyclerviewutils.LoadingFooter;
import me.app.chenym.library.recyclerviewutils.LoadingFooter.State;

@RunWith(RobolectricTestRunner.class)
public class TopicListTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * Read once at class load, before any test changes the property, so connect(true) can restore
     * it.
     */
    private static final String URL = System.getProperty("cnode.api.url");

    @After
    public void reconnect() {
        // Runs after every test so a test left on the closed port does not affect the next.
        connect(true);
    }

    /** Points the app's API client at the stand-in, or at a closed port. */
    private static void connect(boolean up) {
        // Port 1 on loopback is expected to refuse connections; init() runs again so the new
        // address is used.
        System.setProperty("cnode.api.url", up ? URL : "http://127.0.0.1:1/api/v1/");
        ApiClient.init();
    }

    private static CNodeTopicFragment page(MainActivity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_pager);
        return (CNodeTopicFragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** A scroll that comes to rest with the last row in view. */
    private static LoadingFooter scrollToEnd(RecyclerView list) {
        // Lays the list out first so there are rows to scroll.
        row(list, 0);
        // A 1 px scroll stopped at once brings the list to rest, which starts loading the next
        // page, as the footer checks below show.
        list.smoothScrollBy(0, 1);
        list.stopScroll();
        // The footer is the adapter's footer view, cast to LoadingFooter.
        return (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getFooterView();
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String tag(View row, int id) {
        ViewGroup group = (ViewGroup) row.findViewById(id);
        // Returns null for a hidden tag group, so tests can assert a tag is absent.
        return group.getVisibility() != View.VISIBLE ? null : ((TextView) group.getChildAt(0)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // measure(0, 0) is unspecified; laying out 4000 px tall makes the layout manager create
        // rows that far, so findViewByPosition can find them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void eachTabShowsItsOwnTopics() {
        MainActivity main = main();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.fragment_smart_tab)).getChildAt(0);
        String titles = "";
        for (int i = 0; i < tabs.getChildCount(); i++) titles += ((TextView) tabs.getChildAt(i)).getText() + " ";
        assertEquals("全部 精华 分享 问答 招聘 ", titles);

        tabs.getChildAt(3).performClick();
        // Index 3 is the fourth tab, 问答, which has exactly two topics.
        RecyclerView list = TestSupport.topicList(main, 3, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("问答", tag(row(list, 1), R.id.item_topic_type_group));
    }

    @Test
    public void rowsShowTopicsAndOpenTheirDetail() {
        MainActivity main = main();
        RecyclerView list = TestSupport.topicList(main, 0, 8);
        View top = row(list, 0);
        assertEquals("社区公约：发帖前请先阅读", text(top, R.id.item_topic_title));
        assertEquals("lihua", text(top, R.id.item_topic_author));
        assertEquals(DateUtils.format(Date.from(Instant.parse("2024-04-02T09:15:00Z"))), text(top, R.id.item_topic_last));
        assertNotNull(((ImageView) top.findViewById(R.id.item_avatar)).getDrawable());
        assertEquals("置顶", tag(top, R.id.item_topic_type_group));
        // The top row's type tag is drawn on the primary colour.
        assertEquals(main.getResources().getColor(R.color.color_primary),
                ((ColorDrawable) top.findViewById(R.id.item_topic_type_group).getBackground()).getColor());
        assertNull(tag(top, R.id.item_good_type_group));
        View good = row(list, 1);
        assertEquals("分享", tag(good, R.id.item_topic_type_group));
        assertEquals("精华", tag(good, R.id.item_good_type_group));

        good.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CNodeTopicDetailActivity.class.getName(), next.getComponent().getClassName());
        // Clicking the second row passes its id and tab as extras.
        assertEquals("60a1b2c3d4e5f6a7b8c90002", next.getStringExtra("cnode_item_topic_id"));
        assertEquals("share", next.getStringExtra("cnode_item_topic_title"));
    }

    @Test
    public void refreshReplacesAndNextPagesAppendThroughTheFooter() {
        MainActivity main = main();
        RecyclerView list = TestSupport.topicList(main, 0, 8);
        CNodeTopicFragment page = page(main, 0);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.fragment_cnode_item_swipe_layout);
        // The spinner is set on by hand before onRefresh, then awaited until the fragment turns it
        // off when the reload ends.
        swipe.setRefreshing(true);
        page.onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        // Refresh replaces rather than appends: still eight rows.
        assertEquals(8, list.getAdapter().getItemCount());

        LoadingFooter footer = scrollToEnd(list);
        // Reaching the end starts a load at once; the next page adds one row, then the footer
        // shows the end.
        assertEquals(State.Loading, footer.getState());
        waitFor(() -> footer.getState() == State.TheEnd);
        assertEquals(9, list.getAdapter().getItemCount());

        // Appended directly with tab dev, whose tag reads 测试; the footer returns to Normal.
        Topic more = new Topic();
        more.title = "more";
        more.tab = "dev";
        more.author = new Author();
        page.appendTopics(Arrays.asList(more));
        assertEquals(State.Normal, footer.getState());
        assertEquals("测试", tag(row(list, 8), R.id.item_topic_type_group));

        // On the closed port the next page fails and the footer shows a network error; after
        // reconnecting, tapping it retries and adds one more row.
        connect(false);
        scrollToEnd(list);
        waitFor(() -> footer.getState() == State.NetWorkError);
        connect(true);
        footer.performClick();
        waitFor(() -> footer.getState() == State.TheEnd);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /** Sets the device online with the network given, or offline with null; returns the one it had. */
    static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns the previous network so callers can restore it.
        NetworkInfo was = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(info);
        return was;
    }

    @Test
    public void startFailuresShowPlaceholdersWhoseTapLoads() {
        NetworkInfo online = network(null);
        MainActivity main = main();
        waitFor(() -> main.findViewById(R.id.message_info) != null);
        // Starting offline shows the no-network placeholder.
        assertEquals(main.getString(R.string.common_no_network_msg), text(main.getWindow().getDecorView(), R.id.message_info));
        View placeholder = (View) main.findViewById(R.id.message_info).getParent();
        placeholder.performClick();
        // A tap while still offline starts no load: no loading view appears.
        assertNull(main.findViewById(R.id.loading_msg));

        network(online);
        connect(false);
        placeholder.performClick();
        waitFor(() -> main.findViewById(R.id.message_info) != null);
        // With a network but an unreachable server, the error message includes the failing host.
        assertTrue(text(main.getWindow().getDecorView(), R.id.message_info).contains("127.0.0.1"));

        connect(true);
        ((View) main.findViewById(R.id.message_info).getParent()).performClick();
        // Once reconnected, tapping the new placeholder loads the usual eight topics.
        assertEquals(8, TestSupport.topicList(main, 0, 8).getAdapter().getItemCount());
    }
}
