/*
 * Fills GalleryPagerFragment's photo view and progress bar fields from the inflated layout and
 * clears them in unbind. Each binding may be unbound only once.
 */
package me.app.chenym.cnode.imagegallery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;
import me.app.chenym.library.progress.ProgressBarCircularIndeterminate;

import uk.co.senab.photoview.PhotoView;

public class GalleryPagerFragment_ViewBinding<T extends GalleryPagerFragment> implements Unbinder {
  protected T target;

  public GalleryPagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type throws at bind time rather than leaving a null field.
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.pager_item_gallery_image_view, "field 'mPhotoView'", PhotoView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pager_item_gallery_loading_progress, "field 'mProgressBar'", ProgressBarCircularIndeterminate.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again after the fields are cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhotoView = null;
    target.mProgressBar = null;

    this.target = null;
  }
}
