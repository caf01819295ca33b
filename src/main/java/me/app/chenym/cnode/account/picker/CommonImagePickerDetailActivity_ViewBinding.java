/*
 * Binds the activity's grid RecyclerView by its layout id, throwing at bind time if that view is
 * missing or is not a RecyclerView. unbind clears the field and forgets the target.
 */
package me.app.chenym.cnode.account.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;

public class CommonImagePickerDetailActivity_ViewBinding<T extends CommonImagePickerDetailActivity> implements Unbinder {
  protected T target;

  public CommonImagePickerDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mCommonImagePickerDetailGridView = Utils.findRequiredViewAsType(source, R.id.common_image_picker_detail_grid_view, "field 'mCommonImagePickerDetailGridView'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Throws on a repeat call, since target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonImagePickerDetailGridView = null;

    this.target = null;
  }
}
