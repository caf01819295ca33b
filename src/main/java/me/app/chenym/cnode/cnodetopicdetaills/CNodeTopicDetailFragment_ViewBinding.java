/*
 * Assigns the eleven view fields of CNodeTopicDetailFragment from views found by id under the
 * source view, and nulls them again on unbind. Each findRequiredViewAsType call throws if its id
 * is missing from the layout or the view has the wrong class, naming the quoted field. unbind
 * clears every field and then target, so a second call throws IllegalStateException.
 */
package me.app.chenym.cnode.cnodetopicdetaills;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;
import me.app.chenym.library.androidtaggroup.TagGroup;
import me.app.chenym.library.widgets.CircleImageView;

public class CNodeTopicDetailFragment_ViewBinding<T extends CNodeTopicDetailFragment> implements Unbinder {

  protected T target;

  public CNodeTopicDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The fragment's bound fields are package-private, which lets this class in the same package
    // assign them directly.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.fragment_detail_nsv,
        "field 'mNestedScrollView'", NestedScrollView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar,
        "field 'mAvatar'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name,
        "field 'mTvName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_pub_date,
        "field 'mTvDate'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title,
        "field 'mTvTitle'", TextView.class);
    target.mWebViewContainer = Utils.findRequiredViewAsType(source, R.id.framelayout_webview,
        "field 'mWebViewContainer'", FrameLayout.class);
    target.mTvScanView = Utils.findRequiredViewAsType(source, R.id.tv_info_view,
        "field 'mTvScanView'", TextView.class);
    target.mGoodTag = Utils.findRequiredViewAsType(source, R.id.item_good_type_group,
        "field 'mGoodTag'", TagGroup.class);
    target.mReplyCount = Utils.findRequiredViewAsType(source, R.id.reply_count,
        "field 'mReplyCount'", TextView.class);
    target.mCommentReplyRecycleView = Utils.findRequiredViewAsType(source, R.id.comment_reply_recycler,
        "field 'mCommentReplyRecycleView'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.comment_scroll,
        "field 'mScrollView'", ScrollView.class);
  }

  /**
   * Each field bound in the constructor must also be nulled here, so the fragment keeps no
   * reference to views from a layout that has been unbound.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mNestedScrollView = null;
    target.mAvatar = null;
    target.mTvName = null;
    target.mTvDate = null;
    target.mTvTitle = null;
    target.mWebViewContainer = null;
    target.mTvScanView = null;
    target.mGoodTag = null;
    target.mReplyCount = null;
    target.mCommentReplyRecycleView = null;
    target.mScrollView = null;

    this.target = null;
  }
}
