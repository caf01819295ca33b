/*
 * Wires the six view fields of a topic list row holder to views found in an inflated row, and
 * clears them on unbind. The constructor looks up each view by id under the given source and
 * assigns it, with its type, to the target. unbind nulls the same fields and drops the target, so
 * calling it twice throws.
 */
package me.app.chenym.cnode.cnodetopics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;
import me.app.chenym.library.androidtaggroup.TagGroup;
import me.app.chenym.library.widgets.CircleImageView;

public class CNodeTopicAdapter$CNodeTpoicItemViewHolder_ViewBinding<T extends CNodeTopicAdapter.CNodeTpoicItemViewHolder> implements Unbinder {
  protected T target;

  public CNodeTopicAdapter$CNodeTpoicItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires a view of that type under source. The quoted field name labels the
    // error when it is missing.
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.item_topic_title, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewAuthor = Utils.findRequiredViewAsType(source, R.id.item_topic_author, "field 'mTextViewAuthor'", TextView.class);
    target.mTextViewLast = Utils.findRequiredViewAsType(source, R.id.item_topic_last, "field 'mTextViewLast'", TextView.class);
    target.mTagGroup = Utils.findRequiredViewAsType(source, R.id.item_topic_type_group, "field 'mTagGroup'", TagGroup.class);
    target.mGoodTagGroup = Utils.findRequiredViewAsType(source, R.id.item_good_type_group, "field 'mGoodTagGroup'", TagGroup.class);
    target.mCircleImageViewAvatar = Utils.findRequiredViewAsType(source, R.id.item_avatar, "field 'mCircleImageViewAvatar'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextViewTitle = null;
    target.mTextViewAuthor = null;
    target.mTextViewLast = null;
    target.mTagGroup = null;
    target.mGoodTagGroup = null;
    target.mCircleImageViewAvatar = null;

    this.target = null;
  }
}
