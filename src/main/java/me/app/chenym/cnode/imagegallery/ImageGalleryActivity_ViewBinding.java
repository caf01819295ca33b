/*
 * Assigns ImageGalleryActivity's pager, index text and toolbar fields from the source view and
 * clears all three in unbind. initViews uses these fields, so they must be bound before it runs,
 * and each binding object supports only one unbind.
 */
package me.app.chenym.cnode.imagegallery;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.widget.PreviewerViewPager;

public class ImageGalleryActivity_ViewBinding<T extends ImageGalleryActivity> implements Unbinder {
  protected T target;

  public ImageGalleryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the fields are
    // never left null here.
    target.mImagePager = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'mImagePager'", PreviewerViewPager.class);
    target.mIndexText = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'mIndexText'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImagePager = null;
    target.mIndexText = null;
    target.mToolbar = null;

    this.target = null;
  }
}
