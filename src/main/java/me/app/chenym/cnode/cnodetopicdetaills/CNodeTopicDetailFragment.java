/*
 * Shows one topic: its body in a web view, its header fields, and its replies in a recycler list,
 * and lets a logged-in user like a reply or post a new one. initViews builds the views and a
 * presenter, and showTopic fills everything once loadContent runs its callback. The replies list
 * is shared state: like and reply taps, the menu's comment counter and ReplyClickListener all read
 * or change it. Each change is followed by an adapter notify call. Network answers touch the UI
 * only while isActive is true.
 */
package me.app.chenym.cnode.cnodetopicdetaills;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.account.AccountHelper;
import me.app.chenym.cnode.network.api.ApiCallback;
import me.app.chenym.cnode.network.api.ApiClient;
import me.app.chenym.cnode.base.ToastUtils;
import me.app.chenym.cnode.base.fragments.SimpleFrament;
import me.app.chenym.cnode.bean.Author;
import me.app.chenym.cnode.bean.Liked;
import me.app.chenym.cnode.bean.Reply;
import me.app.chenym.cnode.bean.Topic;
import me.app.chenym.cnode.utils.DateUtils;
import me.app.chenym.cnode.utils.ImageLoader;
import me.app.chenym.cnode.widget.CommentInputBar;
import me.app.chenym.cnode.widget.webview.OWebView;
import me.app.chenym.library.network.NetworkUtils;
import me.app.chenym.library.androidtaggroup.TagGroup;
import me.app.chenym.library.widgets.CircleImageView;

public class CNodeTopicDetailFragment extends SimpleFrament
    implements TopicDetailContract.TopicDetailView {

  // earliest time (ms) at which the next like / reply tap is accepted
  private static long lastLikeTime;
  /**
   * Both timestamps are static, so a window started on one topic screen still holds on a new one
   * opened within it.
   */
  private static long lastReplyTime;

  @BindView(R.id.fragment_detail_nsv) NestedScrollView mNestedScrollView;
  @BindView(R.id.iv_avatar) CircleImageView mAvatar;
  @BindView(R.id.tv_name) TextView mTvName;
  @BindView(R.id.tv_pub_date) TextView mTvDate;
  @BindView(R.id.tv_title) TextView mTvTitle;
  @BindView(R.id.framelayout_webview) FrameLayout mWebViewContainer;
  @BindView(R.id.tv_info_view) TextView mTvScanView;
  @BindView(R.id.item_good_type_group) TagGroup mGoodTag;
  @BindView(R.id.reply_count) TextView mReplyCount;
  @BindView(R.id.comment_reply_recycler) RecyclerView mCommentReplyRecycleView;
  @BindView(R.id.comment_scroll) ScrollView mScrollView;

  private String topicId;
  private CommentReplyRecyclerViewAdapter adapter;

  private LinearLayoutManager layoutManager;
  /**
   * This is the list given to the adapter, so every add or remove here is followed by a matching
   * adapter notify call.
   */
  private List<Reply> replies = new ArrayList<>();


  @Override protected int getLayoutId() {
    return R.layout.fragment_cnode_topic_detail;
  }

  @Override protected View getLoadingTargetView() {
    return mNestedScrollView;
  }

  @Override protected void initViews() {
    // The argument is set only when the fragment is built by newInstance.
    topicId = getArguments().getString("cnode_item_topic_id");

    // The web view is made in code and added at full width, with a height that wraps its content.
    webView = new OWebView(getActivity());
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT);
    mWebViewContainer.addView(webView, layoutParams);


    adapter = new CommentReplyRecyclerViewAdapter(context, replies);

    layoutManager = new LinearLayoutManager(context);
    mCommentReplyRecycleView.setLayoutManager(layoutManager);
    mCommentReplyRecycleView.setItemAnimator(new DefaultItemAnimator());
    mCommentReplyRecycleView.setAdapter(adapter);
    adapter.setLikeListener(new CommentReplyRecyclerViewAdapter.OnReplyActionListener() {
      @Override public void onItemAction(int pos, View v) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
          ToastUtils.show(getString(R.string.common_network_unreach));
          return;
        }
        long now = System.currentTimeMillis();
        // Example: a tap at 10000 ms sets lastLikeTime to 13000, and taps before 13000 do nothing.
        // A tap by a logged-out user does nothing and leaves the window unchanged.
        if (now >= lastLikeTime && AccountHelper.isLoggedIn()) {
          voteReply(pos, replies.get(pos).id, AccountHelper.getAccessToken());
          lastLikeTime = now + 3000L;
        }
      }
    });

    adapter.setCommentListener(new CommentReplyRecyclerViewAdapter.OnReplyActionListener() {
      @Override public void onItemAction(int pos, View v) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
          ToastUtils.show(getString(R.string.common_network_unreach));
          return;
        }
        long now = System.currentTimeMillis();
        // A null replyInputBar means showTopic has not finished, so reply taps are ignored until
        // the content is shown. The counter check lets the tap through when no counter view was
        // found or its text is not the empty string.
        if (replyInputBar != null && now >= lastReplyTime) {
          if (commentCountView == null || !"".equals(commentCountView.getText())) {
            if (AccountHelper.isLoggedIn()) {
              setReplyTarget(replies.get(pos));
              // The 3-second window starts only when a reply target was actually set.
              lastReplyTime = now + 3000L;
            }
          }
        }
      }
    });


    // The presenter field is used on the next lines, so this constructor must pass the presenter
    // back through setPresenter; no other reference to it is kept.
    new TopicDetailPresenterImpl(context, this);
    if (NetworkUtils.isNetworkAvailable(context)) {
      presenter.loadTopic(topicId);
    }
    else {
      // While offline, the error view's click calls loadTopic again only if the network has come
      // back; otherwise the click does nothing.
      toggleNetworkError(true, new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (NetworkUtils.isNetworkAvailable(context)) {
            presenter.loadTopic(topicId);
          }
        }
      });
    }
  }

  private TopicDetailContract.TopicDetailPresenter presenter;
  private boolean dataLoaded = false;

  @Override public void setPresenter(TopicDetailContract.TopicDetailPresenter presenter) {
    this.presenter = presenter;
  }

  public static CNodeTopicDetailFragment newInstance(final String topicId) {
    CNodeTopicDetailFragment fragment = new CNodeTopicDetailFragment();
    Bundle args = new Bundle();
    // The key must match the one initViews reads back.
    args.putString("cnode_item_topic_id", topicId);
    fragment.setArguments(args);
    return fragment;
  }


  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // This is needed for onCreateOptionsMenu to be called at all.
    setHasOptionsMenu(true);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_detail, menu);
    // 初始化评论数
    MenuItem item = menu.findItem(R.id.menu_comment);
    if (item != null) {
      View actionView = item.getActionView();
      if (actionView != null) {
        View v = actionView.findViewById(R.id.tv_comment_count);
        if (v != null) {
          // commentCountView stays null until the menu's action view is found, which is why every
          // use of it checks for null.
          commentCountView = (TextView) v;
          // The content may have loaded before the menu was built.
          if (replyInputBar != null) commentCountView.setText(String.valueOf(replies.size()));
          commentCountView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              if (topicId != null && replyInputBar != null && AccountHelper.isLoggedIn()) {
                // A null reply aims the input bar at the topic itself rather than at a reply.
                setReplyTarget(null);
              }
            }
          });
        }
      }
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_share:
        if (topicId == null) return super.onOptionsItemSelected(item);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format("https://cnodejs.org/topic/%s", topicId));
        getActivity().startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_to)));
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public boolean isActive() {
    // Network callbacks check this so they skip UI work once the fragment is no longer added.
    return this.isAdded();
  }

  private OWebView webView;

  @Override public void showTopic(final Topic topic) {
    if (topic == null) {
      // Returning here skips hideLoading, so the loading state stays up.
      return;
    }

    // The header, replies, input bar and hideLoading are all set up inside the Runnable given to
    // loadContent, not before it runs.
    webView.loadContent(topic.content, new Runnable() {
      @Override public void run() {
        mTvName.setText(topic.author.loginName);
        mTvTitle.setText(topic.title);
        mTvDate.setText(DateUtils.format(topic.createAt));
        mTvScanView.setText(topic.visitCount.toString());
        // Example: a replyCount of 12 shows "12回复".
        mReplyCount.setText(String.format("%d回复", topic.replyCount));
        ImageLoader.load(getContext(), mAvatar, topic.author.avatarUrl, R.drawable.nav_header_bg);
        // The tag is only ever made visible here; for a non-good topic it keeps its layout
        // visibility.
        if (topic.good) {
          mGoodTag.setVisibility(View.VISIBLE);
          mGoodTag.setTags("精华");
        }


        // The topic's replies are appended to whatever the list already holds.
        replies.addAll(topic.replies);
        if (commentCountView != null) commentCountView.setText(String.valueOf(replies.size()));
        adapter.notifyDataSetChanged();

        // 初始化评论输入框
        replyInputBar = CommentInputBar.create(getActivity());

        presenter.hideLoading();
      }
    });

  }

  @Override public void onResume() {
    super.onResume();
    if (webView != null) webView.onResume();
  }

  @Override public void onPause() {
    super.onPause();
    if (webView != null) webView.onPause();
  }

  @Override public void onDestroyView() {
    // webView is destroyed and nulled before super, and the null checks in onResume and onPause
    // then skip it.
    if (webView != null) {
      webView.destroy();
      webView = null;
    }
    super.onDestroyView();
  }

  private void voteReply(final Integer position, final String replyId, final String accessToken) {
    showProgress(R.string.progress_submit);
    ApiClient.replyApi.vote(replyId, accessToken)
        .enqueue(new ApiCallback<Liked>() {
          @Override protected void onSuccess(Response<Liked> response) {
            if (isActive()) {
              String action = response.body().action;
              // The server's action decides the local change: "down" drops the last entry of ups
              // and "up" appends one. For example, 4 ups become 3 or 5; any other action changes
              // nothing, but the row is still redrawn.
              if ("down".equals(action)) {
                replies.get(position).ups.remove(replies.get(position).ups.size() - 1);
              }
              else if ("up".equals(action)) {
                replies.get(position).ups.add(replies.get(position).ups.size(), "1");
              }
              adapter.notifyItemChanged(position);
              dismissProgress();
            }
          }

          @Override protected void onFailure(String message) {
            if (isActive()) {
              dismissProgress();
              // A message containing 403 after its first character is shown as the self-like
              // notice; any other message is shown as is.
              if (message.indexOf("403") > 0) {
                ToastUtils.show("不能帮自己点赞");
              }
              else {
                ToastUtils.show(message);
              }
            }
          }
        });
  }

  /**
   * A null reply means replying to the topic: the hint and reply id are both empty strings. One
   * ReplyClickListener is created on first use, and later calls only change its reply id.
   */
  private void setReplyTarget(final Reply reply) {

    if (reply == null) {
      // reply to topic
      replyInputBar.setReplyHint("");
      if (replyTarget == null) {
        replyTarget = new ReplyClickListener("");
      }
      else {
        replyTarget.setReplyId("");
      }
    }
    else {
      replyInputBar.setReplyHint(reply.author.loginName);

      if (replyTarget == null) {
        replyTarget = new ReplyClickListener(reply.id);
      }
      else {
        replyTarget.setReplyId(reply.id);
      }
    }

    // The same listener object is installed again on each call, now carrying the current reply id.
    replyInputBar.setSendListener(replyTarget);
  }

  private class ReplyClickListener implements View.OnClickListener {

    private String replyId;

    public void setReplyId(String replyId) {
      this.replyId = replyId;
    }

    public ReplyClickListener(final String replyId) {
      this.replyId = replyId;
    }

    @Override public void onClick(View v) {
      showProgress(R.string.progress_submit);
      // The input text and the reply id are read at tap time, so the latest setReplyTarget call
      // decides what this reply answers.
      ApiClient.replyApi.addReply(topicId, AccountHelper.getAccessToken(),
          replyInputBar.getContent(), replyId)
          .enqueue(new ApiCallback<Liked>() {
            @Override protected void onSuccess(Response<Liked> response) {
              if (isActive()) {
                String replyId = response.body().replyId;
                Reply reply = new Reply();
                // The answer carries the new reply's id, whatever it replies to; the like button
                // needs it.
                reply.id = replyId;
                reply.author = new Author();
                reply.author.loginName = AccountHelper.getUser().loginname;
                reply.author.avatarUrl = AccountHelper.getUser().avatarUrl;
                // The content is read from the input bar again here, which is why clearReplyInput
                // must come after this line.
                reply.content = replyInputBar.getContent();
                reply.createAt = new Date();
                reply.ups = new ArrayList<>();
                replies.add(reply);
                // Example: 7 replies become 8, so the counter shows 8 and the row is inserted at
                // index 7.
                int nowRepliesSize = replies.size();
                if (commentCountView != null) commentCountView.setText(String.valueOf(nowRepliesSize));
                adapter.notifyItemInserted(nowRepliesSize - 1);
                clearReplyInput();
                dismissProgress();
              }
            }

            @Override protected void onFailure(String message) {
              if (isActive()) {
                dismissProgress();
                ToastUtils.show(message);
              }
            }
          });

    }
  }

  private TextView commentCountView;
  private CommentInputBar replyInputBar;
  private ReplyClickListener replyTarget;

  private ProgressDialog progressDialog;

  /**
   * The dialog is reused until dismissProgress clears it. A resId of zero or less gives a dialog
   * with no message, and both callers pass progress_submit.
   */
  private ProgressDialog showProgress(final int resId) {
    if (progressDialog == null) {
      if (resId <= 0) {
        progressDialog = createProgressDialog(getActivity(), true);
      }
      else {
        String message = getActivity().getResources().getString(resId);
        progressDialog = createProgressDialog(getActivity(), message, true);
      }
    }
    progressDialog.show();
    return progressDialog;
  }

  private void dismissProgress() {
    // The field is nulled before cancel, so a second dismiss returns early, and the next
    // showProgress builds a fresh dialog. An exception from cancel is only printed.
    ProgressDialog progressDialog = this.progressDialog;
    if (progressDialog == null) return;
    this.progressDialog = null;
    try {
      progressDialog.cancel();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private ProgressDialog createProgressDialog(Context context, boolean cancelable) {
    ProgressDialog pdialog = new ProgressDialog(context);
    pdialog.setCancelable(cancelable);
    return pdialog;
  }

  private ProgressDialog createProgressDialog(Context context, String message,
      final boolean cancelable) {
    ProgressDialog pdialog = new ProgressDialog(context);
    pdialog.setCancelable(cancelable);
    pdialog.setMessage(message);

    return pdialog;
  }

  private void clearReplyInput() {
    // The text is emptied first, then the bar's own reset runs.
    replyInputBar.getEditText().setText("");
    replyInputBar.reset();
  }
}
