/*
 * Looks up the list activity's album RecyclerView by id and stores it in mImagePickerRecyclerView.
 * unbind sets that field back to null and drops the target, so it can succeed only once.
 */
package me.app.chenym.cnode.account.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;

public class CommonImagePickerListActivity_ViewBinding<T extends CommonImagePickerListActivity> implements Unbinder {
  protected T target;

  public CommonImagePickerListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mImagePickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_image_picker_list_view, "field 'mImagePickerRecyclerView'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second call fails here because the first call cleared target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImagePickerRecyclerView = null;

    this.target = null;
  }
}
