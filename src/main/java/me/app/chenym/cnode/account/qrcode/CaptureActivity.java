/*
 * Scans a QR or bar code, either from the live camera preview or from a picked gallery image, and
 * uses the decoded text as an access token to log in through the account presenter. onResume
 * builds a new CameraManager and opens the camera once the preview surface exists, either at once
 * or from surfaceChanged. Opening creates a CaptureHandler that drives the decode loop and calls
 * back handleDecodeResult. onPause tears this down: handler stopped, camera closed, scan animation
 * cancelled. A successful login returns the User to the caller and finishes.
 */
package me.app.chenym.cnode.account.qrcode;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.IOException;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.account.AccountContract;
import me.app.chenym.cnode.account.AccountHelper;
import me.app.chenym.cnode.account.AccountPresenterImpl;
import me.app.chenym.cnode.account.picker.CommonImagePickerListActivity;
import me.app.chenym.cnode.account.qrcode.camera.CameraManager;
import me.app.chenym.cnode.account.qrcode.decode.QrCodeDecoder;
import me.app.chenym.cnode.account.qrcode.utils.InactivityTimer;
import me.app.chenym.cnode.base.ToastUtils;
import me.app.chenym.cnode.base.activities.BaseActivity;
import me.app.chenym.cnode.bean.User;
import me.app.chenym.library.base.BaseAppCompatActivity;
import me.app.chenym.library.helper.ActivityHelper;
import me.app.chenym.library.network.NetworkUtils;
import me.app.chenym.library.util.StringUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 捕获Activity.
 * 检查二维码, 并进行扫描
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
    AccountContract.AccountView {

  @BindView(R.id.capture_preview)
  SurfaceView capturePreview;
  @BindView(R.id.capture_scan_mask)
  ImageView captureScanMask;
  @BindView(R.id.capture_crop_view)
  FrameLayout captureCropView;
  @BindView(R.id.capture_light_btn)
  Button captureLightBtn;
  @BindView(R.id.common_toolbar)
  Toolbar mToolbar;
  /**
   * Null from onResume and after onPause until initCamera opens the camera again.
   */
  private CaptureHandler captureHandler;
  /**
   * Tracks the preview surface's life across pauses, so onResume knows whether to open the camera
   * now or wait for surface callbacks.
   */
  private boolean hasSurface;
  /**
   * Mirrors the torch; flipped after each button click.
   */
  private boolean torchOn;
  private InactivityTimer inactivityTimer;
  private ObjectAnimator scanAnimator;
  /**
   * Crop area in camera resolution units, set each time the scan animation starts.
   */
  private Rect cropRect;
  /**
   * initViews sets this to the same 10004 again.
   */
  private int requestCode = 10004;
  /**
   * Assigned only through setPresenter; initViews creates AccountPresenterImpl with this view but
   * does not store it itself.
   */
  private AccountContract.AccountPresenter presenter;
  private CameraManager cameraManager;

  @BindView(R.id.capture_container)
  RelativeLayout captureContainer;

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected BaseAppCompatActivity.SwipeDirection getSwipeDirection() {
    return BaseAppCompatActivity.SwipeDirection.RIGHT;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // inflate menu
    getMenuInflater().inflate(R.menu.camera_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    boolean result;
    switch (item.getItemId()) {
      case R.id.menu_camera: {
        // Request code 100 is the one onActivityResult matches for the picked image.
        openActivityForResult(CommonImagePickerListActivity.class, 100);
        result = true;
        break;
      }
      default:
        result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @Override
  protected void initData(Bundle extras) {
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_capture;
  }

  @Override
  protected View getLoadingTargetView() {
    return null;
  }

  @Override
  protected void initViews() {
    setTitle(getString(R.string.open_qrcode));
    // requestManager is inherited and is later used by onActivityResult to load the picked image.
    requestManager = Glide.with(this);
    mToolbar.setBackgroundColor(getResources().getColor(R.color.toolbar));

    hasSurface = false;
    inactivityTimer = new InactivityTimer(this);

    captureLightBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The button's selected state follows the torch, so both change together before the flag
        // flips.
        if (torchOn) {
          cameraManager.setTorch(false);
          captureLightBtn.setSelected(false);
        } else {
          cameraManager.setTorch(true);
          captureLightBtn.setSelected(true);
        }
        torchOn = !torchOn;
      }
    });

    setRequestCode(10004);

    new AccountPresenterImpl(this, this);
  }

  @Override
  protected void injectViews() {
    ActivityHelper.setup(this);
  }

  public void updateCropRect() {
    // The resolution's y serves as width and x as height, so a 1280x720 resolution counts as 720
    // wide and 1280 high.
    int cameraWidth = cameraManager.getCameraResolution().y;
    int cameraHeight = cameraManager.getCameraResolution().x;

    int[] location = new int[2];
    // Both positions are window coordinates, so subtracting them gives the frame's offset inside
    // the container.
    captureCropView.getLocationInWindow(location);
    int[] containerLocation = new int[2];
    captureContainer.getLocationInWindow(containerLocation);

    // The frame's place inside the container, which the camera image fills.
    int cropLeft = location[0] - containerLocation[0];
    int cropTop = location[1] - containerLocation[1];

    int cropWidth = captureCropView.getWidth();
    int cropHeight = captureCropView.getHeight();

    int containerWidth = captureContainer.getWidth();
    int containerHeight = captureContainer.getHeight();

    // Example: view at (100,300) in the container, 500x500, container 1080x1920, resolution
    // 1280x720 gives Rect(66,200,399,533). Division truncates and needs a laid-out container.
    int x = cropLeft * cameraWidth / containerWidth;
    int y = cropTop * cameraHeight / containerHeight;
    int width = cropWidth * cameraWidth / containerWidth;
    int height = cropHeight * cameraHeight / containerHeight;

    setCropRect(new Rect(x, y, x + width, y + height));
  }

  public void setCropRect(Rect cropRect) {
    this.cropRect = cropRect;
  }

  public Rect getCropRect() {
    return cropRect;
  }

  public int getRequestCode() {
    return requestCode;
  }

  public void setRequestCode(int requestCode) {
    this.requestCode = requestCode;
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // A null holder is only logged; the flag is still set.
    if (holder == null) {
      Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
    }
    // Creating the surface only marks it; the camera opens from surfaceChanged, which follows
    // creation.
    if (!hasSurface) {
      hasSurface = true;
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // Can run several times per surface; initCamera returns early once the camera is open.
    initCamera(holder);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    hasSurface = false;
  }

  public void handleDecodeResult(String result, Bundle extras) {
    // Resets the inactivity timer on each decode.
    inactivityTimer.onActivity();

    // No network only shows a toast; validation and login still run.
    if (!NetworkUtils.isNetworkAvailable(this)) {
      ToastUtils.show(R.string.common_network_unreach);
    }
    // Only text that validateAccessToken accepts reaches presenter.login.
    if (AccountHelper.validateAccessToken(this, result)) {
      presenter.login(result);
    } else {
      ToastUtils.show(R.string.vaildaccesstoken);
    }

    // Decoding restarts after each result, whatever the login path, so scanning goes on until
    // onLoginSuccess finishes the screen.
    resumeCamera();
  }

  private void resumeCamera() {
    // If the camera is still open, initCamera returns early and only the decode restart runs.
    SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
    SurfaceHolder surfaceHolder = surfaceView.getHolder();
    initCamera(surfaceHolder);
    if (captureHandler != null) {
      captureHandler.restartPreviewAndDecode();
    }
  }

  private void initCamera(SurfaceHolder surfaceHolder) {
    // Throws rather than logs, unlike the open failures below.
    if (surfaceHolder == null) {
      throw new IllegalStateException("No SurfaceHolder provided");
    }
    if (cameraManager.isOpen()) {
      Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
      return;
    }
    try {
      cameraManager.openDriver(surfaceHolder);
      // onResume clears the handler, so each resume builds a new one bound to the new
      // CameraManager; its constructor starts the preview and the first frame request.
      if (captureHandler == null) {
        captureHandler = new CaptureHandler(this, cameraManager);
      }
      // Runs after openDriver because the animation computes the crop rect, which needs the camera
      // resolution.
      startScanAnimation();
    } catch (IOException ioe) {
      Log.w(TAG, ioe);
    } catch (RuntimeException e) {
      Log.w(TAG, "Unexpected error initializing camera", e);
    }
  }

  private void startScanAnimation() {
    updateCropRect();
    // With the pivot at the top-left, scaleY from 0 to 1 grows the mask downward over 2 s and
    // restarts without end.
    captureScanMask.setPivotX(0);
    captureScanMask.setPivotY(0);
    scanAnimator = ObjectAnimator.ofFloat(captureScanMask, "scaleY", 0f, 1f);
    scanAnimator.setDuration(2000);
    scanAnimator.setInterpolator(new DecelerateInterpolator());
    scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
    scanAnimator.setRepeatMode(ValueAnimator.RESTART);
    scanAnimator.start();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // A fresh manager each resume, since onPause closes the driver of the last one.
    cameraManager = new CameraManager(getApplication());
    captureHandler = null;

    SurfaceHolder surfaceHolder = capturePreview.getHolder();
    // If the surface outlived the pause the camera opens now; otherwise this activity waits for
    // surfaceChanged.
    if (hasSurface) {
      initCamera(surfaceHolder);
    } else {
      surfaceHolder.addCallback(this);
    }

    inactivityTimer.onResume();
  }

  @Override
  protected void onPause() {
    // The handler and its decode thread stop before the driver closes, so no frame request reaches
    // a closed camera.
    if (captureHandler != null) {
      captureHandler.quitSynchronously();
      captureHandler = null;
    }
    inactivityTimer.onPause();
    cameraManager.closeDriver();
    // Mirrors onResume, which adds the callback only when there was no surface.
    if (!hasSurface) {
      SurfaceHolder surfaceHolder = capturePreview.getHolder();
      surfaceHolder.removeCallback(this);
    }
    if (scanAnimator != null && scanAnimator.isStarted()) {
      scanAnimator.cancel();
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    inactivityTimer.shutdown();
    super.onDestroy();
    // Detaches the presenter after the base class has run its own teardown.
    presenter.detach();
  }

  public Handler getCaptureHandler() {
    return captureHandler;
  }

  public CameraManager getCameraManager() {
    return cameraManager;
  }

  /**
   * 图库.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == 100) {
        // Path of the image chosen in CommonImagePickerListActivity.
        String imgPath = data.getStringExtra("KEY_BUNDLE_RESULT_IMAGE_PATH");
        if (!StringUtils.isEmpty(imgPath)) {
          // Glide decodes the file off the main thread and calls onResourceReady on the main
          // thread.
          requestManager.load("file://" + imgPath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
              // 解析二维码
              String qrcodeResultStr = new QrCodeDecoder(
                  10003).decodeQrCode(bitmap);
              String barcodeResultStr = new QrCodeDecoder(
                  10003).decodeBarcode(bitmap);
              if (!StringUtils.isEmpty(barcodeResultStr)) {
                Bundle bundle = new Bundle();
                bundle.putInt("DECODE_MODE", 10001);
                handleDecodeResult(barcodeResultStr, bundle);
              } else if (!StringUtils.isEmpty(qrcodeResultStr)) {
                Bundle bundle = new Bundle();
                bundle.putInt("DECODE_MODE", 10002);
                handleDecodeResult(qrcodeResultStr, bundle);
              } else {
                ToastUtils.show(R.string.tips_decode_null);
              }
            }
          });
        }
      }
    }
  }


  @AfterPermissionGranted(1)
  public static void requestCameraAndStart(Activity cxt) {
    String[] permssions = new String[]{Manifest.permission.CAMERA};
    if (!EasyPermissions.hasPermissions(cxt, permssions)) {
      EasyPermissions.requestPermissions(cxt, cxt.getString(R.string.qrcode_request_permission_rationale_tip), 1
          , permssions);
    } else {
      launch(cxt);
    }
  }

  public static void launch(Activity cxt) {
    Intent intent = new Intent(cxt, CaptureActivity.class);
    // The caller gets the result under request code 1.
    cxt.startActivityForResult(intent, 1);
  }

  @Override
  public void onLoginSuccess(User user) {
    // Reuses the launching intent to carry the User back under EXTRA_USER.
    Intent intent = getIntent();
    intent.putExtra("EXTRA_USER", user);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void showError(String msg) {
    ToastUtils.show(msg);
  }

  @Override
  public void setPresenter(AccountContract.AccountPresenter presenter) {
    this.presenter = presenter;
  }
}
