/*
 * Robolectric tests of the topic detail screen: loading a topic from the local server into a web
 * view fragment and its header, the replies list with floor numbers and votes, sharing, a menu
 * created after the content, offline and 404 placeholders, and routing of tapped links. Reply
 * bodies use the RichText view, whose tables, quotes, images and animated GIFs are also checked
 * directly. Links open SimpleBackActivity, whose progress bar and back, forward and refresh
 * buttons are driven through the shadow web view. Most tests share detail(), loaded(), reply() and
 * tap(), and wait for asynchronous results with waitFor.
 */
package me.app.chenym.cnode;

import static me.app.chenym.cnode.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.time.Instant;
import java.util.Base64;
import java.util.Date;

import me.app.chenym.cnode.cnodetopicdetaills.CNodeTopicDetailActivity;
import me.app.chenym.cnode.imagegallery.ImageGalleryActivity;
import me.app.chenym.cnode.utils.DateUtils;
import me.app.chenym.cnode.widget.richtext.ClickableTableSpan;
import me.app.chenym.cnode.widget.richtext.DrawTableLinkSpan;
import me.app.chenym.cnode.widget.richtext.LinkSpan;
import me.app.chenym.cnode.widget.richtext.MyQuoteSpan;
import me.app.chenym.cnode.widget.richtext.RichText;
import me.app.chenym.cnode.widget.webview.OWebView;
import me.app.chenym.cnode.widget.webview.SimpleBackActivity;

/** Topic detail, the rich text of its replies, and the in-app browser their links open. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

    /** 1x1 images: a PNG, and a GIF of two frames. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    /**
     * Package-visible, like PNG, so GalleryTest writes the same image bytes; both are decoded with
     * java.util.Base64.
     */
    static final String GIF = "R0lGODlhAQABAIAAAP///wAAACH5BAAKAAAALAAAAAABAAEAAAICRAEAIfkEAAoAAAAsAAAAAAEAAQAAAgJEAQA7";
    /**
     * The address the link in the first reply of topic ...0003 is expected to open.
     */
    private static final String PAGE = "https://expressjs.com/en/guide/using-middleware.html";

    @Before
    public void setUp() throws Exception {
        // Resets the server before each test, so every test sees the same topics whatever ran
        // before.
        TestSupport.server();
    }

    /** The detail screen as a list row starts it. */
    private static CNodeTopicDetailActivity detail(String id, String tab) {
        // The same extra keys a list row uses; the second carries the tab, which the screen turns
        // into its title (share shows 分享, a null tab shows 话题).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CNodeTopicDetailActivity.class)
                .putExtra("cnode_item_topic_id", id).putExtra("cnode_item_topic_title", tab);
        return Robolectric.buildActivity(CNodeTopicDetailActivity.class, intent).setup().visible().get();
    }

    /** Waits for the topic, then finishes its content page as the web view would. */
    private static OWebView loaded(CNodeTopicDetailActivity activity) {
        // the loading view stands in for the content until the page finishes
        WebView web = ReflectionHelpers.getField(activity.getSupportFragmentManager()
                .findFragmentById(R.id.detail_container), "webView");
        // The topic HTML reaching the web view shows the response has arrived.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // Robolectric's web view loads nothing itself, so the finish callback is called by hand;
        // the URL passed only reaches the client.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://cnodejs.org");
        return (OWebView) web;
    }

    private static View reply(CNodeTopicDetailActivity activity, int position) {
        // Reuses TopicListTest.row, which measures and lays out the list before looking up the
        // row.
        return TopicListTest.row((RecyclerView) activity.findViewById(R.id.comment_reply_recycler), position);
    }

    private static String text(View view, int id) {
        return TopicListTest.text(view, id);
    }

    @Test
    public void showsTopicWithRepliesAndShares() {
        CNodeTopicDetailActivity activity = detail("60a1b2c3d4e5f6a7b8c90002", "share");
        // The share tab becomes the title, and the loading message shows before any response.
        assertEquals("分享", activity.getTitle().toString());
        assertEquals(activity.getString(R.string.common_loading_message), text(activity.getWindow().getDecorView(), R.id.loading_msg));

        OWebView web = loaded(activity);
        // The body reaches the web view as data with a base URL, not as a URL to load.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("pipeline(a, b, cb)"));
        View root = activity.getWindow().getDecorView();
        assertEquals("zhangwei", text(root, R.id.tv_name));
        assertEquals("Node.js 流处理的几点经验", text(root, R.id.tv_title));
        // Expected dates go through the app's own DateUtils.format, so the check follows whatever
        // format it uses.
        assertEquals(DateUtils.format(Date.from(Instant.parse("2024-04-10T03:20:00Z"))), text(root, R.id.tv_pub_date));
        assertEquals("151", text(root, R.id.tv_info_view));
        assertEquals("2回复", text(root, R.id.reply_count));
        assertEquals("精华", ((TextView) ((ViewGroup) root.findViewById(R.id.item_good_type_group)).getChildAt(0)).getText());
        assertEquals("2", text(root, R.id.tv_comment_count));

        View first = reply(activity, 0);
        assertEquals("lihua", text(first, R.id.tv_name));
        // Each reply's date line starts with its 1-based floor, 1楼, then two spaces.
        assertEquals("1楼  " + DateUtils.format(Date.from(Instant.parse("2024-04-30T12:00:00Z"))), text(first, R.id.tv_pub_date));
        assertEquals("1", text(first, R.id.tv_vote_count));
        assertTrue(text(reply(activity, 1), R.id.tv_pub_date).startsWith("2楼  "));

        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing starts a chooser; the SEND intent sits inside it as EXTRA_INTENT, with the
        // topic's web address as text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://cnodejs.org/topic/60a1b2c3d4e5f6a7b8c90002", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void replyCountShowsWhenTheMenuComesAfterTheContent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CNodeTopicDetailActivity.class)
                .putExtra("cnode_item_topic_id", "60a1b2c3d4e5f6a7b8c90002");
        // The lifecycle is run by hand without visible(), so the content arrives before visible()
        // creates the options menu.
        ActivityController<CNodeTopicDetailActivity> controller =
                Robolectric.buildActivity(CNodeTopicDetailActivity.class, intent).create().start().postCreate(null).resume();
        loaded(controller.get());
        assertEquals("zhangwei", text(controller.get().getWindow().getDecorView(), R.id.tv_name));
        controller.visible();
        // Read after visible(): the count must show although it arrived before the menu existed.
        assertEquals("2", text(controller.get().getWindow().getDecorView(), R.id.tv_comment_count));
    }

    @Test
    public void offlineAndFailedLoadsShowPlaceholders() {
        // Takes the device offline and keeps the old network for restoring it.
        NetworkInfo online = TopicListTest.network(null);
        CNodeTopicDetailActivity offline = detail("60a1b2c3d4e5f6a7b8c90004", null);
        // A null tab falls back to the generic title 话题.
        assertEquals("话题", offline.getTitle().toString());
        // Offline, the no-network placeholder shows at once, with no wait.
        assertEquals(offline.getString(R.string.common_no_network_msg), text(offline.getWindow().getDecorView(), R.id.message_info));

        TopicListTest.network(online);
        CNodeTopicDetailActivity missing = detail("60a1b2c3d4e5f6a7b8c9ffff", "ask");
        // The unknown id makes the server answer 404, and the placeholder shows its message with
        // the status code.
        waitFor(() -> missing.findViewById(R.id.message_info) != null);
        assertEquals("话题不存在 (404)", text(missing.getWindow().getDecorView(), R.id.message_info));
    }

    /** Taps the text where the first span of that type starts, through the view's movement method. */
    private static void tap(TextView view, Class<?> type) {
        // Lays the view out 480 px wide so it has a Layout to map character offsets to positions.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 480, view.getMeasuredHeight());
        Spanned text = (Spanned) view.getText();
        // Assumes at least one span of that type; [0] throws otherwise.
        int offset = text.getSpanStart(text.getSpans(0, text.length(), type)[0]);
        Layout layout = view.getLayout();
        // Adds the total padding plus 1 px to land inside the span's first character; a span at
        // offset 0 with no padding is tapped at (1, 1).
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft() + 1;
        float y = layout.getLineTop(layout.getLineForOffset(offset)) + view.getTotalPaddingTop() + 1;
        // A down and up at the same point is what the movement method treats as a click.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void replyImagesOpenTheGalleryAndQuotesAreIndented() {
        CNodeTopicDetailActivity activity = detail("60a1b2c3d4e5f6a7b8c90002", "share");
        loaded(activity);
        TextView image = (TextView) reply(activity, 0).findViewById(R.id.rich_text);
        // The reply's rich text keeps no trailing newline from its last block.
        assertFalse(image.getText().toString().endsWith("\n"));
        // Tapping the image's clickable span opens the gallery with just that image's URL.
        tap(image, ClickableSpan.class);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertArrayEquals(new String[]{"https://images.example.com/stream-pipeline.png"},
                gallery.getStringArrayExtra("images"));

        Spanned quote = (Spanned) ((TextView) reply(activity, 1).findViewById(R.id.rich_text)).getText();
        // The second reply's first quote span starts at offset 0.
        assertEquals(0, quote.getSpanStart(quote.getSpans(0, quote.length(), MyQuoteSpan.class)[0]));
    }

    @Test
    public void tablesBecomeTextOrTheSetSpans() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String table = "<table><tr><th>h1</th><th>h2</th></tr><tr><td>a</td><td>b</td></tr></table>";
        RichText plain = new RichText(activity);
        // With no table spans set, a table flattens to text: cells joined by " | ", rows by
        // newlines.
        plain.setRichText(table);
        assertEquals("h1 | h2\na | b", plain.getText().toString());

        RichText linked = new RichText(activity);
        activity.setContentView(linked);
        String[] clicked = new String[1];
        // copy() returns the same object, so whichever instance the view uses, the click records
        // its link field here.
        linked.setClickableTableSpan(new ClickableTableSpan() {
            @Override
            public ClickableTableSpan copy() {
                return this;
            }

            @Override
            public void onClick(View widget) {
                clicked[0] = link;
            }
        });
        linked.setDrawTableLinkSpan(new DrawTableLinkSpan());
        // With both spans set, the whole table collapses to one character after the paragraph and
        // a blank line.
        linked.setRichText("<p>x</p>" + table);
        Spanned text = (Spanned) linked.getText();
        assertEquals("x\n\n\uFFFC", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), DrawTableLinkSpan.class).length);
        tap(linked, ClickableTableSpan.class);
        // The clicked span's link is exactly the table's HTML.
        assertEquals(table, clicked[0]);
    }

    @Test
    public void imagesLoadAndGifsAnimateUntilDetached() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the image URLs.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            // Paths ending in gif get GIF bytes; any other path gets PNG bytes.
            byte[] image = Base64.getDecoder().decode(exchange.getRequestURI().getPath().endsWith("gif") ? GIF : PNG);
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        images.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            RichText text = new RichText(activity);
            activity.setContentView(text);
            String host = "http://127.0.0.1:" + images.getAddress().getPort();
            text.setRichText("<img src=\"" + host + "/a.png\"><img src=\"" + host + "/b.gif\">");
            // Spans exist as soon as the text is set; their drawables get bounds only once the
            // images load.
            ImageSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
            waitFor(() -> !spans[0].getDrawable().getBounds().isEmpty() && !spans[1].getDrawable().getBounds().isEmpty());
            // Each span's drawable wraps the loaded one in a field named drawable: a bitmap for
            // the PNG, a GifDrawable for the GIF.
            assertTrue(ReflectionHelpers.getField(spans[0].getDrawable(), "drawable") instanceof BitmapDrawable);
            GifDrawable gif = ReflectionHelpers.getField(spans[1].getDrawable(), "drawable");
            assertTrue(gif.isRunning());

            ((ViewGroup) text.getParent()).removeView(text);
            // Detaching the view must stop the GIF, so it does not animate off screen.
            assertFalse(gif.isRunning());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            images.stop(0);
        }
    }

    @Test
    public void replyLinkOpensTheInAppBrowser() {
        // The first reply of topic ...0003 holds a LinkSpan to PAGE.
        CNodeTopicDetailActivity detail = detail("60a1b2c3d4e5f6a7b8c90003", "ask");
        loaded(detail);
        tap((TextView) reply(detail, 0).findViewById(R.id.rich_text), LinkSpan.class);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SimpleBackActivity.class.getName(), intent.getComponent().getClassName());

        // The in-app browser is built from the intent the link started.
        SimpleBackActivity browser = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(web);
        assertEquals(PAGE, page.getLastLoadedUrl());
        View back = browser.findViewById(R.id.browser_back);
        // With no history yet, back starts disabled.
        assertFalse(back.isEnabled());

        // Progress below 100 shows the bar; 100 hides it.
        page.getWebChromeClient().onProgressChanged(web, 40);
        View progress = browser.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        page.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // Two history entries and a finished page make going back possible, which enables the back
        // button.
        page.pushEntryToHistory(PAGE);
        page.pushEntryToHistory(PAGE + "#next");
        page.getWebViewClient().onPageFinished(web, PAGE + "#next");
        assertTrue(back.isEnabled());
        back.performClick();
        // The shadow counts goBack, goForward and reload calls instead of navigating.
        assertEquals(1, page.getGoBackInvocations());
        browser.findViewById(R.id.browser_forward).performClick();
        assertEquals(1, page.getGoForwardInvocations());
        browser.findViewById(R.id.browser_refresh).performClick();
        assertEquals(1, page.getReloadInvocations());
    }

    @Test
    public void contentLinksRouteByKind() {
        CNodeTopicDetailActivity detail = detail("60a1b2c3d4e5f6a7b8c90001", "share");
        OWebView web = loaded(detail);
        // Image URLs are taken over (true) and open the gallery with that one URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://a.example.com/x.png"));
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("https://a.example.com/x.png", gallery.getStringArrayExtra("images")[0]);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:lihua@example.com");
        // With no app for ACTION_SENDTO a toast reports no email client; once one is registered,
        // the same link starts SENDTO.
        assertEquals(detail.getString(R.string.no_email_client_install_in_system), ShadowToast.getTextOfLatestToast());
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:lihua@example.com"));
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(mail, ShadowResolveInfo.newResolveInfo("Mail", "mail.app", "Mail"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:lihua@example.com");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(detail).getNextStartedActivity().getAction());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cnodejs.org/topic/1");
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(SimpleBackActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://cnodejs.org/topic/1", browser.getBundleExtra("BUNDLE_KEY_ARGS").getString("browser_url"));

        // the page opens as linked, encoded; a stray % doesn't stop it
        String search = "https://cnodejs.org/search?q=c%2B%2B+100%";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, search);
        assertEquals(search, shadowOf(detail).getNextStartedActivity().getBundleExtra("BUNDLE_KEY_ARGS").getString("browser_url"));
    }
}
