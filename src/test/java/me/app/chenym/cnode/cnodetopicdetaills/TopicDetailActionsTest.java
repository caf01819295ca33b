/*
 * Robolectric tests of the reply actions on a topic page: liking and unliking a reply, cooldowns,
 * error toasts, and replies both to the topic and to a single reply. open() builds
 * CNodeTopicDetailActivity, finishes its WebView page by hand and waits for the reply list to
 * fill. Helpers then lay out that list to reach rows and their buttons. Outcomes are checked in
 * the UI, in toasts, and by reading back the topic from the API with storedReplies(). The static
 * cooldown fields are reset before each test and wherever a test taps again within three seconds.
 */
package me.app.chenym.cnode.cnodetopicdetaills;

import static me.app.chenym.cnode.TestSupport.TOKEN_LIHUA;
import static me.app.chenym.cnode.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.TestSupport;
import me.app.chenym.cnode.account.AccountHelper;
import me.app.chenym.cnode.bean.User;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailActionsTest {

    /**
     * The topic every test opens; its replies are read back from the API through this id.
     */
    private static final String TOPIC_2 = "60a1b2c3d4e5f6a7b8c90002";

    /**
     * Set by open(), which each test must call before using row(), view() or the reply list.
     */
    private CNodeTopicDetailFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // The cooldown fields are static, so without this reset a tap made in an earlier test
        // could block the first tap here.
        passCooldowns();
    }

    /** The like and reply cooldowns are static and read the real clock: let their three seconds pass. */
    private static void passCooldowns() throws Exception {
        for (String name : new String[] {"lastLikeTime", "lastReplyTime"}) {
            java.lang.reflect.Field field = CNodeTopicDetailFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            // The receiver is null because the fields are static; zero makes the last tap seem
            // long past, so the three-second check passes.
            field.setLong(null, 0L);
        }
    }

    private static void login(String token) {
        User user = new User();
        user.loginname = "lihua";
        user.accesstoken = token;
        AccountHelper.saveUser(user);
    }

    /** Opens a topic the way its list row does, and finishes the content page. */
    private void open(String topicId, String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CNodeTopicDetailActivity.class)
                .putExtra("cnode_item_topic_id", topicId).putExtra("cnode_item_topic_title", tab);
        CNodeTopicDetailActivity activity =
                Robolectric.buildActivity(CNodeTopicDetailActivity.class, intent).setup().visible().get();
        fragment = (CNodeTopicDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.detail_container);
        WebView web = (WebView) fragment.mWebViewContainer.getChildAt(0);
        // The page is finished only after content reaches the WebView, and the reply list fills
        // only after onPageFinished is called by hand.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://cnodejs.org");
        waitFor(() -> fragment.mCommentReplyRecycleView.getAdapter().getItemCount() > 0);
    }

    private View row(int position) {
        RecyclerView list = fragment.mCommentReplyRecycleView;
        list.measure(0, 0);
        // A tall layout binds every row, so findViewHolderForAdapterPosition finds the position
        // instead of returning null.
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String votes(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_vote_count)).getText().toString();
    }

    private void tap(int position, int button) {
        row(position).findViewById(button).performClick();
    }

    private View view(int id) {
        return fragment.getActivity().findViewById(id);
    }

    private void waitForToast(String text) {
        // This compares the latest toast only, unlike showedToast, so an older toast with the same
        // text cannot satisfy it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The replies of a topic as the stand-in keeps them. */
    private static JsonArray storedReplies(String topicId) throws Exception {
        // The topic is fetched from the URL in the "cnode.api.url" property, so the test sees what
        // the server kept after an action.
        InputStreamReader json = new InputStreamReader(
                new URL(System.getProperty("cnode.api.url") + "topic/" + topicId).openStream(), StandardCharsets.UTF_8);
        return new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("replies");
    }

    @Test
    public void likeAddsThenRemovesAVoteAndIgnoresASecondTapWithinThreeSeconds() throws Exception {
        login(TOKEN_LIHUA);
        open(TOPIC_2, "share");
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.btn_like).getVisibility());
        assertEquals("0", votes(1));

        tap(1, R.id.btn_like);
        // The like shows a progress dialog while the request runs; it is closed once the count
        // changes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> "1".equals(votes(1)));
        assertFalse(progress.isShowing());

        tap(1, R.id.btn_like);
        // A second tap within the cooldown opens no new dialog, so the latest dialog is still the
        // first one.
        assertSame(progress, ShadowDialog.getLatestDialog());

        passCooldowns();
        tap(1, R.id.btn_like);
        waitFor(() -> "0".equals(votes(1)));
        // After the cooldown is reset, the next tap removes the vote, and the server's "ups" list
        // for that reply is empty again.
        assertEquals(0, storedReplies(TOPIC_2).get(1).getAsJsonObject().getAsJsonArray("ups").size());
    }

    @Test
    public void likeFailuresShowTheirMessageAndOfflineTheNetworkToast() throws Exception {
        login(TOKEN_LIHUA);
        open(TOPIC_2, "share");

        tap(0, R.id.btn_like);
        // Row 0 is the user's own reply, so the server refuses the like, shows this message and
        // the count stays at 1.
        waitForToast("不能帮自己点赞");
        assertEquals("1", votes(0));

        passCooldowns();
        login("00000000-0000-4000-8000-000000000000");
        tap(1, R.id.btn_like);
        // With another token saved, the server's 401 message is shown as a toast.
        waitForToast("错误的accessToken (401)");

        passCooldowns();
        offline();
        tap(1, R.id.btn_like);
        // Offline, the network toast is shown and the vote count is unchanged.
        waitForToast("网络不可用，请检查网络连接");
        assertEquals("0", votes(1));
    }

    @Test
    public void loggedOutRepliesShowNoActions() {
        open(TOPIC_2, "share");
        // No user is saved by this test; each reply row shows no like, comment or vote count.
        assertEquals(View.GONE, row(0).findViewById(R.id.btn_like).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.btn_comment).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_vote_count).getVisibility());

        view(R.id.tv_comment_count).performClick();
        // Tapping the comment count does not reveal the comment input.
        assertEquals(View.GONE, ((View) view(R.id.et_comment).getParent()).getVisibility());
    }

    @Test
    public void replyToAReplyIsAppendedWithTheIdTheServerGives() throws Exception {
        login(TOKEN_LIHUA);
        open(TOPIC_2, "share");
        assertEquals("2", ((TextView) view(R.id.tv_comment_count)).getText().toString());

        tap(1, R.id.btn_comment);
        EditText input = (EditText) view(R.id.et_comment);
        // Replying to a row puts the author of that reply into the input's hint.
        assertEquals("回复 zhangwei", input.getHint().toString());
        input.setText("谢谢分享");
        view(R.id.bt_comment_send).performClick();
        // After the send, the list grows from two replies to three.
        waitFor(() -> fragment.mCommentReplyRecycleView.getAdapter().getItemCount() == 3);

        assertEquals("lihua", ((TextView) row(2).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3", ((TextView) view(R.id.tv_comment_count)).getText().toString());
        assertEquals("", input.getText().toString());
        // A successful send empties the input and hides its container.
        assertEquals(View.GONE, ((View) input.getParent()).getVisibility());
        JsonObject stored = storedReplies(TOPIC_2).get(2).getAsJsonObject();
        assertEquals("谢谢分享", stored.get("content").getAsString());
        assertEquals("61b2c3d4e5f6a7b8c9d00003", stored.get("reply_id").getAsString());

        // The new reply is one's own: the server knows it by the id the list kept.
        passCooldowns();
        tap(2, R.id.btn_like);
        waitForToast("不能帮自己点赞");
    }

    @Test
    public void topicReplyFromTheCommentCountFailsOnEmptyContentAndNeedsTheNetwork() throws Exception {
        login(TOKEN_LIHUA);
        open(TOPIC_2, "share");

        view(R.id.tv_comment_count).performClick();
        EditText input = (EditText) view(R.id.et_comment);
        assertEquals("评论话题", input.getHint().toString());
        // An empty topic reply is sent anyway; the server's 400 message comes back as a toast.
        view(R.id.bt_comment_send).performClick();
        waitForToast("内容不可为空 (400)");

        input.setText("顶");
        view(R.id.bt_comment_send).performClick();
        waitFor(() -> fragment.mCommentReplyRecycleView.getAdapter().getItemCount() == 3);
        // A reply to the topic itself is stored with a null reply_id, unlike the reply to a reply
        // above.
        assertTrue(storedReplies(TOPIC_2).get(2).getAsJsonObject().get("reply_id").isJsonNull());

        offline();
        tap(0, R.id.btn_comment);
        // Offline, tapping a row's comment button shows the network toast without a send.
        waitForToast("网络不可用，请检查网络连接");
    }
}
