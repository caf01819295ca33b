/*
 * Wires the seven view fields of a comment reply holder to views found in an inflated row, and
 * clears them again on unbind. The constructor looks up each view by id under the given source and
 * assigns it, with its type, to the target. unbind nulls the same fields and drops the target, so
 * a second unbind call fails.
 */
package me.app.chenym.cnode.cnodetopicdetaills;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.widget.richtext.RichText;
import me.app.chenym.library.widgets.CircleImageView;

public class CommentReplyRecyclerViewAdapter$CommentReplyHolder_ViewBinding<T extends CommentReplyRecyclerViewAdapter.CommentReplyHolder> implements Unbinder {
  protected T target;

  public CommentReplyRecyclerViewAdapter$CommentReplyHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type. The quoted field name is the
    // label used in the error when it doesn't.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPubDate = Utils.findRequiredViewAsType(source, R.id.tv_pub_date, "field 'mTvPubDate'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.rich_text, "field 'mTvContent'", RichText.class);
    target.mBtnLike = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'mBtnLike'", ImageView.class);
    target.mBtnComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'mBtnComment'", ImageView.class);
    target.mTvVote = Utils.findRequiredViewAsType(source, R.id.tv_vote_count, "field 'mTvVote'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mTvName = null;
    target.mTvPubDate = null;
    target.mTvContent = null;
    target.mBtnLike = null;
    target.mBtnComment = null;
    target.mTvVote = null;

    this.target = null;
  }
}
