/*
 * Hosts the about screen in a swipe-back activity with swipe direction RIGHT and the
 * activity_about layout. Its only content is one AboutFragment placed in fragment_about_container.
 * It reads nothing from its start data.
 */
package me.app.chenym.cnode.main.about;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.activities.BaseSwipeBackActivity;
import me.app.chenym.cnode.utils.ActivityUtils;
import me.app.chenym.library.base.BaseAppCompatActivity;

/**
 * 关于页
 */

public class AboutActivity extends BaseSwipeBackActivity {

    @BindView(R.id.common_toolbar)
    Toolbar mToolbar;

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.SwipeDirection getSwipeDirection() {
        return BaseAppCompatActivity.SwipeDirection.RIGHT;
    }

    @Override
    protected void initData(Bundle data) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.app_about);
        // The fragment manager restores its fragments when the activity is recreated, for example
        // after a rotation. The fragment is therefore only added while the container is still
        // empty, so a second copy never stacks on the first.
        AboutFragment aboutFragment = (AboutFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_about_container);
        if (aboutFragment == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), AboutFragment.newInstance(), R.id.fragment_about_container);
        }
    }
}
