/*
 * Wires the holder's image field to its view in the grid item layout when built, and clears it on
 * unbind, after which a second unbind throws.
 */
package me.app.chenym.cnode.account.picker;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;

/**
 * ViewBinding.
 */
public class RecyclerGirdDataAdapter$PhotoReplyHolder_ViewBinding<T extends
        RecyclerGirdDataAdapter.PhotoReplyHolder> implements Unbinder {
  protected T target;

  public RecyclerGirdDataAdapter$PhotoReplyHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not an ImageView, so the layout and
    // this field must stay in step.
    target.mItemImage = Utils.findRequiredViewAsType(source, R.id.grid_item_common_image_picker_image, "field 'mItemImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemImage = null;

    this.target = null;
  }
}
