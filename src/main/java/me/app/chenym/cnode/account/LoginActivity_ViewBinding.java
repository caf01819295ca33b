/*
 * Wires LoginActivity's three view fields to the layout views with matching ids.
 * findRequiredViewAsType throws if any view is absent or has the wrong type. unbind nulls the
 * fields and can succeed only once.
 */
package me.app.chenym.cnode.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mEtAccessToken = Utils.findRequiredViewAsType(source, R.id.et_accesstoken, "field 'mEtAccessToken'", EditText.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.bt_login_submit, "field 'mBtnSubmit'", Button.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one sets target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtAccessToken = null;
    target.mBtnSubmit = null;
    target.mToolbar = null;

    this.target = null;
  }
}
