/*
 * Turns swipe-back on by overriding the base activity's flag to true.
 */
package me.app.chenym.cnode.base.activities;

/**
 * 默认可以滑动返回的页面
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }
}
