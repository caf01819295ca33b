/*
 * Fills a picker row holder's thumbnail ImageView and title TextView from the row view, so that
 * RecyclerDataAdapter.bindItem can set them. unbind clears both fields and the target.
 */
package me.app.chenym.cnode.account.picker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;

public class RecyclerDataAdapter$PhotoReplyHolder_ViewBinding<T extends RecyclerDataAdapter.PhotoReplyHolder> implements Unbinder {
  protected T target;

  /**
   * source is the row's root view; both ids must exist inside it with the expected types, or the
   * lookup throws.
   */
  public RecyclerDataAdapter$PhotoReplyHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mItemImage = Utils.findRequiredViewAsType(source, R.id.list_item_common_image_picker_thumbnail, "field 'mItemImage'", ImageView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.list_item_common_image_picker_title, "field 'mItemTitle'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemImage = null;
    target.mItemTitle = null;

    this.target = null;
  }
}
