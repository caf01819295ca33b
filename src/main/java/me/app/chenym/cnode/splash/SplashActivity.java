/*
 * Shows the splash screen. initViews creates a SplashPresenter, which registers itself through
 * setPresenter, and then starts it. The presenter plays its animation on the root layout and, when
 * the animation ends, calls navigateToMain to open the main screen.
 */
package me.app.chenym.cnode.splash;

import android.view.KeyEvent;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import butterknife.BindView;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.activities.SimpleActivity;
import me.app.chenym.cnode.main.MainActivity;
import me.app.chenym.library.helper.ActivityHelper;

public class SplashActivity extends SimpleActivity implements SplashContract.View2{

    private SplashContract.Presenter presenter;

    @BindView(R.id.splash_root)
    RelativeLayout mSplashRoot;

    @Override
    public void setPresenter(SplashContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        // This must run before start, since only the presenter's constructor sets the presenter
        // field.
        new SplashPresenter(this, this);
        presenter.start();
    }

    @Override
    protected void injectViews() {
        ActivityHelper.setup(this);
    }

    @Override
    public void showAnimation(Animation animation) {
        mSplashRoot.startAnimation(animation);
    }

    @Override
    public void navigateToMain() {
        openActivity(MainActivity.class);
    }

    // 启动页期间屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it; all other keys go to the default handling.
        return (event.getKeyCode() == KeyEvent.KEYCODE_BACK) || super.onKeyDown(keyCode, event);
    }
}
