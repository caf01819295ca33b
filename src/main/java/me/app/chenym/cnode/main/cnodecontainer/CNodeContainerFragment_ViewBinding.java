/*
 * Binds the fragment's tab strip and pager fields to views found by id in the given root, and
 * clears them on unbind.
 */
package me.app.chenym.cnode.main.cnodecontainer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;
import me.app.chenym.library.smarttablayout.SmartTabLayout;
import me.app.chenym.library.widgets.XViewPager;

public class CNodeContainerFragment_ViewBinding<T extends CNodeContainerFragment> implements Unbinder {
  protected T target;

  public CNodeContainerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing or has another view type, so the
    // layout must contain both views.
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_smart_tab, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_pager, "field 'mViewPager'", XViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSmartTabLayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}
