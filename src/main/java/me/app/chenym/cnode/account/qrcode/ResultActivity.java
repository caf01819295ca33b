/*
 * Declares a screen with no toolbar and no swipe direction whose hooks are all empty; getLayoutId
 * returns 0, so no layout resource is named.
 */
package me.app.chenym.cnode.account.qrcode;

import android.os.Bundle;
import android.view.View;

import me.app.chenym.cnode.base.activities.BaseSwipeBackActivity;
import me.app.chenym.library.base.BaseAppCompatActivity;

public class ResultActivity extends BaseSwipeBackActivity {
  @Override
  protected boolean isToolbarEnabled() {
    return false;
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected BaseAppCompatActivity.SwipeDirection getSwipeDirection() {
    return null;
  }

  @Override
  protected void initData(Bundle extras) {

  }

  @Override
  protected int getLayoutId() {
    return 0;
  }

  @Override
  protected View getLoadingTargetView() {
    return null;
  }
}
