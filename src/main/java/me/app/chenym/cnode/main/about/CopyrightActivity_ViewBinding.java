/*
 * Finds the toolbar and the web view by id in the activity's view and stores them in mToolbar and
 * mOWebView. unbind clears both, then the target, and throws if called again. Both ids must exist
 * in activity_copyright, or binding fails.
 */
package me.app.chenym.cnode.main.about;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.widget.webview.OWebView;

public class CopyrightActivity_ViewBinding<T extends CopyrightActivity> implements Unbinder {
  protected T target;

  public CopyrightActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
    // The view with id web_browser_layout must be an OWebView, since the lookup casts to that
    // type.
    target.mOWebView = Utils.findRequiredViewAsType(source, R.id.web_browser_layout, "field 'mOWebView'", OWebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mOWebView = null;

    this.target = null;
  }
}
