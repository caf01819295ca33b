/*
 * Assigns the activity's toolbar field from the common_toolbar view under the given source view
 * and nulls it on unbind; target is cleared afterwards, so a second unbind throws.
 */
package me.app.chenym.cnode.cnodetopicdetaills;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CNodeTopicDetailActivity_ViewBinding<T extends CNodeTopicDetailActivity> implements Unbinder {

  protected T target;

  public CNodeTopicDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, quoting the
    // field name.
    target.mToolbar = Utils.findRequiredViewAsType(source, me.app.chenym.cnode.R.id.common_toolbar,
        "field 'mToolbar'", Toolbar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mToolbar = null;

    this.target = null;
  }
}
