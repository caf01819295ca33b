/*
 * Butter Knife binding for BrowserFragment: the constructor looks up six views by id in the given
 * root and stores them in the fragment's fields, and unbind sets those fields back to null. The
 * binding keeps the fragment in target until unbind clears it.
 */
package me.app.chenym.cnode.widget.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;

public class BrowserFragment_ViewBinding<T extends BrowserFragment>
  implements Unbinder
{
  protected T target;
  
  public BrowserFragment_ViewBinding(T boundTarget, View view)
  {
    target = boundTarget;
    // Throws if the id is missing or the view has a different type; the quoted field name is used
    // in that error message.
    boundTarget.mWebView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'mWebView'", OWebView.class);
    boundTarget.mImgBack = Utils.findRequiredViewAsType(view, R.id.browser_back, "field 'mImgBack'", ImageView.class);
    boundTarget.mImgForward = Utils.findRequiredViewAsType(view, R.id.browser_forward, "field 'mImgForward'", ImageView.class);
    boundTarget.mImgRefresh = Utils.findRequiredViewAsType(view, R.id.browser_refresh, "field 'mImgRefresh'", ImageView.class);
    boundTarget.mLayoutBottom = Utils.findRequiredViewAsType(view, R.id.browser_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    boundTarget.mProgress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'mProgress'", ProgressBar.class);
  }
  
  @Override
  public void unbind()
  {
    T boundTarget = target;
    // unbind may run only once per binding; a second call finds target already null and throws.
    if (boundTarget != null)
    {
      boundTarget.mWebView = null;
      boundTarget.mImgBack = null;
      boundTarget.mImgForward = null;
      boundTarget.mImgRefresh = null;
      boundTarget.mLayoutBottom = null;
      boundTarget.mProgress = null;
      target = null;
    }
    else
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
