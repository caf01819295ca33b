/*
 * Fills MainActivity's three bound fields by looking up their ids in the source view, and
 * findRequiredViewAsType fails if a view is missing or has another type. unbind nulls those fields
 * and the target.
 */
package me.app.chenym.cnode.main;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;
import me.app.chenym.library.widgets.XViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.drawer_navigation, "field 'mNavigationView'", NavigationView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mViewPager'", XViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks an unbind that has already happened, so a second call throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mViewPager = null;

    this.target = null;
  }
}
