/*
 * Base activity that runs a fixed setup sequence in onCreate and offers loading and error
 * placeholders, swipe-to-close and helpers for starting activities. Subclass hooks run in this
 * order: initData with the launch extras, getLayoutId and setContentView, injectViews, toolbar
 * setup, initStatusBar, getLoadingTargetView, and finally initViews. By the time initViews runs,
 * the bound views, the toolbar and the placeholder all exist. Swipe-back works only when a
 * subclass both enables it and returns a direction.
 */
package me.app.chenym.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import me.app.chenym.library.R;
import me.app.chenym.library.helper.ActivityHelper;
import me.app.chenym.library.placeholder.PlaceholderController;

/**
 * 所有 Activity 的基类：按子类给出的布局、参数与控件初始化页面，把 common_toolbar 设为 ActionBar，
 * 在目标 View 上显示加载/错误占位，并支持滑动返回。
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * 滑动返回的方向
     */
    public enum SwipeDirection {
        RIGHT
    }

    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    protected Toolbar mToolbar;

    private PlaceholderController placeholderController;

    private GestureDetector swipeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // initData runs before the layout is set, so it can read parameters but must not touch
        // views.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            initData(extras);
        }

        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Binding happens after setContentView so that the annotated views can be found.
        injectViews();

        mToolbar = (Toolbar) findViewById(R.id.common_toolbar);
        // Skipped when the layout has no common_toolbar or the subclass disables the toolbar.
        if (isToolbarEnabled() && mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(isBackEnabled());
        }
        initStatusBar();

        View target = getLoadingTargetView();
        if (target != null) {
            // Without a target view, showLoading, hideLoading and showError do nothing.
            placeholderController = new PlaceholderController(target);
        }

        swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // 从左边缘向右、以横向为主的快速滑动才关闭页面，不和页面内的左右滑动冲突
                if (e1 == null) return false;
                float dx = e2.getX() - e1.getX();
                // The edge zone is the left eighth of the window. On a window 1080 pixels wide, a
                // fling must start left of 135 pixels.
                boolean fromEdge = e1.getX() < getWindow().getDecorView().getWidth() / 8f;
                // The fling must also point right and move farther horizontally than vertically.
                // For example, dx 300 with dy 120 closes the page, while dx 300 with dy 400 does
                // not.
                if (getSwipeDirection() == SwipeDirection.RIGHT && fromEdge
                        && dx > 0 && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
                    finish();
                    return true;
                }
                return false;
            }
        });

        initViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled() && getSwipeDirection() != null) {
            // The detector only observes: its result is ignored, and every event still goes
            // through the normal dispatch below.
            swipeDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 布局 id，0 表示不设置布局
     */
    protected abstract int getLayoutId();

    /**
     * 显示加载、错误占位时被替换的 View，null 表示不显示占位
     */
    protected abstract View getLoadingTargetView();

    protected abstract void initViews();

    /**
     * 读取启动时传入的参数，只在有参数时调用
     */
    protected void initData(Bundle extras) {
    }

    /**
     * Runs right after the content view is set; subclasses can override it to bind views another
     * way.
     */
    protected void injectViews() {
        ActivityHelper.setup(this);
    }

    protected void initStatusBar() {
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Toolbar 是否显示返回箭头
     */
    protected boolean isBackEnabled() {
        return false;
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Returning null disables swipe-back even when isSwipeBackEnabled returns true.
     */
    protected SwipeDirection getSwipeDirection() {
        return null;
    }

    public void showLoading(String message) {
        if (placeholderController != null) placeholderController.showLoading(message);
    }

    public void hideLoading() {
        if (placeholderController != null) placeholderController.restore();
    }

    public void showError(String message) {
        if (placeholderController != null) placeholderController.showError(message, null);
    }

    protected void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    protected void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Unlike openActivity, this offers no way to pass extras.
     */
    protected void openActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }
}
