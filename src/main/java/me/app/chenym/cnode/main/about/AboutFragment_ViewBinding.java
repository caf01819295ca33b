/*
 * Binds the fragment's RecyclerView and version TextView by id from its layout, and unbind clears
 * both fields so the fragment stops holding those views. Both lookups are required, so a missing
 * id makes binding fail.
 */
package me.app.chenym.cnode.main.about;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;

public class AboutFragment_ViewBinding<T extends AboutFragment> implements Unbinder {
  protected T target;

  public AboutFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_about_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTvVersion = null;

    this.target = null;
  }
}
