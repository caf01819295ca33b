/*
 * Binds the text view of one about list row into AboutHolder.mTextView, found by id inside that
 * row's view, and unbind clears it again.
 */
package me.app.chenym.cnode.main.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;

public class AboutAdapter$AboutHolder_ViewBinding<T extends AboutAdapter.AboutHolder> implements Unbinder {
  protected T target;

  public AboutAdapter$AboutHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup is required, so the about_item layout must keep a TextView with this id or
    // binding fails.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextView = null;

    this.target = null;
  }
}
