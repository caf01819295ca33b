/*
 * Connects a CNodeTopicFragment to its swipe-refresh layout and recycler view. The constructor
 * finds both views under the source view and stores them in the fragment's fields, and unbind
 * clears them again, so unbind comes after construction and may run only once.
 */
package me.app.chenym.cnode.cnodetopics;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;
import me.app.chenym.library.widgets.XSwipeRefreshLayout;

public class CNodeTopicFragment_ViewBinding<T extends CNodeTopicFragment> implements Unbinder {
  protected T target;

  public CNodeTopicFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so neither field is
    // left null after construction.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_cnode_item_swipe_layout, "field 'mSwipeRefreshLayout'", XSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_cnode_item_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
