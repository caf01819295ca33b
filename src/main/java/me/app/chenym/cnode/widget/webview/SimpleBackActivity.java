/*
 * Swipe-back host activity that shows a BrowserFragment in its container. initViews reads the page
 * number and argument bundle from the launching intent, using the extra keys that
 * UrlRouter.showSimpleBack writes, and showPage replaces the container with a new fragment
 * carrying those arguments. startActivity is overridden so any navigation from here first drops
 * focus and hides the soft keyboard.
 */
package me.app.chenym.cnode.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.activities.BaseSwipeBackActivity;
import me.app.chenym.library.base.BaseAppCompatActivity;

public class SimpleBackActivity
  extends BaseSwipeBackActivity
{
  /**
   * -1 marks the value as unset; initViews then reads it from the intent, defaulting to 0.
   */
  protected int mPageValue = -1;
  /**
   * Held weakly, so this reference alone does not keep the replaced or destroyed fragment alive.
   */
  protected WeakReference<Fragment> mFragment;
  
  @Override
  public void startActivity(Intent intent)
  {
    // hide the soft keyboard before leaving this screen
    View focusedView = getCurrentFocus();
    if (focusedView != null)
    {
      focusedView.clearFocus();
      ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    super.startActivity(intent);
  }
  
  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_simple_fragment;
  }
  
  @Override
  protected View getLoadingTargetView()
  {
    return null;
  }
  
  @Override
  protected void initViews()
  {
    Intent intent = getIntent();
    if (mPageValue == -1) {
      mPageValue = intent.getIntExtra("BUNDLE_KEY_PAGE", 0);
    }
    // A null intent makes showPage throw rather than show an empty container.
    showPage(mPageValue, getIntent());
  }
  
  protected void showPage(int pageValue, Intent intent)
  {
    if (intent != null)
    {
      setTitle(R.string.app_name);
      try
      {
        // pageValue does not choose the fragment; it appears only in the error message below.
        Fragment fragment = BrowserFragment.newInstance();
        Bundle args = intent.getBundleExtra("BUNDLE_KEY_ARGS");
        if (args != null) {
          // With no argument bundle the fragment is left without arguments, so it gets no
          // browser_url.
          fragment.setArguments(args);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment, TAG);
        // commit only schedules the replace; the fragment is attached later on the main thread.
        transaction.commit();
        mFragment = new WeakReference<>(fragment);
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
        // Any failure while building or committing the fragment is printed and rethrown as
        // IllegalArgumentException naming the page value.
        throw new IllegalArgumentException("generate fragment error. by value:" + pageValue);
      }
    }
    else
    {
      throw new RuntimeException("you must provide a page info to display");
    }
  }
  
  @Override
  protected BaseAppCompatActivity.SwipeDirection getSwipeDirection()
  {
    return BaseAppCompatActivity.SwipeDirection.RIGHT;
  }
  
  @Override
  protected boolean isSwipeBackEnabled()
  {
    return true;
  }
}
