/*
 * Binds the splash root layout field to its view by id and clears it on unbind. Unbinding twice
 * throws, because target is nulled after the first call.
 */
package me.app.chenym.cnode.splash;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSplashRoot = Utils.findRequiredViewAsType(source, R.id.splash_root, "field 'mSplashRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSplashRoot = null;

    this.target = null;
  }
}
