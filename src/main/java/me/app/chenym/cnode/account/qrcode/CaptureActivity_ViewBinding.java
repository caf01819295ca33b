/*
 * Assigns the capture screen's six view fields from the inflated layout by id and type, and nulls
 * them all on unbind; an instance can be unbound only once.
 */
package me.app.chenym.cnode.account.qrcode;

import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.app.chenym.cnode.R;

/**
 * ViewBinding.
 */
public class CaptureActivity_ViewBinding<T extends CaptureActivity> implements Unbinder {
  protected T target;

  public CaptureActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so changing these ids
    // in the layout breaks building the screen.
    target.capturePreview = Utils.findRequiredViewAsType(source, R.id.capture_preview, "field 'capturePreview'", SurfaceView.class);
    target.captureScanMask = Utils.findRequiredViewAsType(source, R.id.capture_scan_mask, "field 'captureScanMask'", ImageView.class);
    target.captureCropView = Utils.findRequiredViewAsType(source, R.id.capture_crop_view, "field 'captureCropView'", FrameLayout.class);
    target.captureLightBtn = Utils.findRequiredViewAsType(source, R.id.capture_light_btn, "field 'captureLightBtn'", Button.class);
    target.captureContainer = Utils.findRequiredViewAsType(source, R.id.capture_container, "field 'captureContainer'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's fields no longer point at the views.
    target.capturePreview = null;
    target.captureScanMask = null;
    target.captureCropView = null;
    target.captureLightBtn = null;
    target.captureContainer = null;
    target.mToolbar = null;

    // Cleared last, so a second unbind fails at the null check above.
    this.target = null;
  }
}
