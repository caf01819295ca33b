/*
 * Runs the main screen: a pager that cannot be swiped, plus a navigation drawer whose header shows
 * the login state. initViews creates a UserPresenter and starts it; the showFragments callback
 * then builds the drawer toggle, pager adapter and header views, and ends by restoring the saved
 * login. Login state lives in the header views and the user field, and is kept in step with
 * AccountHelper. A login arrives by re-verifying the saved token, from the LoginActivity result
 * (request code 1), or through the QR scanner, whose camera permission results come back through
 * the EasyPermissions callbacks.
 */
package me.app.chenym.cnode.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.app.chenym.cnode.AppManager;
import me.app.chenym.cnode.R;
import me.app.chenym.cnode.account.AccountHelper;
import me.app.chenym.cnode.account.LoginActivity;
import me.app.chenym.cnode.account.qrcode.CaptureActivity;
import me.app.chenym.cnode.base.ToastUtils;
import me.app.chenym.cnode.base.activities.SimpleActivity;
import me.app.chenym.cnode.bean.User;
import me.app.chenym.cnode.utils.ImageLoader;
import me.app.chenym.cnode.main.about.AboutActivity;
import me.app.chenym.library.network.NetworkUtils;
import me.app.chenym.library.helper.ActivityHelper;
import me.app.chenym.library.base.BaseLazyFragment;
import me.app.chenym.library.widgets.CircleImageView;
import me.app.chenym.library.widgets.XViewPager;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends SimpleActivity implements View.OnClickListener, MainContract.View2,
        EasyPermissions.PermissionCallbacks {

    @BindView(R.id.main_container)
    XViewPager mViewPager;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.drawer_navigation)
    NavigationView mNavigationView;

    /**
     * Only setPresenter assigns this field. initViews, restoreLoginState and onDestroy call it, so
     * it must be set before initViews calls start().
     */
    private MainContract.Presenter presenter;

    private TextView nickView;
    private TextView logoutView;
    private ImageView qrCodeView;
    private CircleImageView avatarView;

    private ActionBarDrawerToggle drawerToggle;
    private User user;
    /**
     * Static, so every MainActivity instance in the process shares it. Its starting value of 0
     * means the first back press always takes the toast branch, because the current time minus 0
     * is far above 2000.
     */
    private static long lastBackPressTime = 0;

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // The screen passes itself as both context and view. presenter.start() on the next line
        // only works if the presenter field has been assigned through setPresenter by then.
        new UserPresenter(this, this);
        presenter.start();
    }

    @Override
    public void showFragments(List<BaseLazyFragment> fragments) {
        // The toggle is created here rather than when the activity is created, which is why
        // onPostCreate and onConfigurationChanged check it for null.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                mToolbar, R.string.app_open, R.string.app_close){
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
        mDrawerLayout.addDrawerListener(drawerToggle);
        setTitle(getResources().getString(R.string.app_name));

        // A null or empty list leaves the pager without an adapter, but the drawer and header are
        // still set up below.
        if (fragments != null && !fragments.isEmpty()) {
            // Swiping is off, so pages change only through drawer items. The offscreen limit
            // equals the page count, so with 2 fragments the limit is 2 and no page is torn down
            // when switching.
            mViewPager.setEnableScroll(false);
            mViewPager.setOffscreenPageLimit(fragments.size());
            mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        }

        // showUserInfo and showUnloginState dereference these header views, so restoreLoginState
        // must stay after these lookups.
        View headerView = mNavigationView.getHeaderView(0);
        nickView = (TextView) headerView.findViewById(R.id.tv_nick);
        logoutView = (TextView) headerView.findViewById(R.id.tv_logout);
        avatarView = (CircleImageView) headerView.findViewById(R.id.profile_image);
        qrCodeView = (ImageView) headerView.findViewById(R.id.iv_logo_zxing);

        avatarView.setOnClickListener(this);
        nickView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);

        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // nav_cnode jumps to page 0 without animation, nav_about opens a separate
                // activity, and any other item only closes the drawer. Returning true marks the
                // item as selected.
                switch (item.getItemId()) {
                    case R.id.nav_cnode:
                        mViewPager.setCurrentItem(0, false);
                        break;
                    case R.id.nav_about:
                        openActivity(AboutActivity.class);
                        break;
                }

                mDrawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        // 恢复登录状态
        restoreLoginState();
    }

    @Override
    public void onLoginSuccess(User user) {
        showUserInfo(user);
        AccountHelper.saveUser(user);
    }

    // 退出登录
    @Override
    public void onLogout() {
        showUnloginState();
        AccountHelper.logout();
    }

    /**
     * The cached user is shown at once. When the network is up, its token is verified again
     * through the presenter; offline, the cached display stays as it is.
     */
    private void restoreLoginState() {
        if (AccountHelper.isLoggedIn()) {
            User user = AccountHelper.getUser();
            showUserInfo(user);

            if (NetworkUtils.isNetworkAvailable(mContext)) {
                presenter.login(user.accesstoken);
            }
        } else {
            showUnloginState();
        }
    }

    // 显示未登录的界面
    private void showUnloginState() {
        // Header for the logged-out state: the placeholder avatar, smaller nick text, logout
        // hidden and the QR entry shown. The user field is cleared as well.
        avatarView.setImageResource(R.drawable.nav_header_bg);
        nickView.setText(R.string.unlogin);
        nickView.setTextSize(16);
        logoutView.setVisibility(View.GONE);
        qrCodeView.setVisibility(View.VISIBLE);
        user = null;
    }

    // 显示登录后的用户相关信息
    private void showUserInfo(User user) {
        // nav_header_bg serves as the placeholder while the avatar loads. Showing a user hides the
        // QR entry, so QR login is reachable only when logged out.
        ImageLoader.load(getContext(), avatarView, user.avatarUrl, R.drawable.nav_header_bg);
        nickView.setText(user.loginname);
        nickView.setVisibility(View.VISIBLE);
        nickView.setTextSize(20);
        logoutView.setVisibility(View.VISIBLE);
        qrCodeView.setVisibility(View.GONE);
        this.user = user;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void initStatusBar() {
        ActivityHelper.setStatusBar(this, mDrawerLayout, getResources().getColor(R.color.color_primaryDark), 50);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The toolbar action bar would take every MENU key first, so onKeyDown gets it directly.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            // Only ACTION_DOWN reaches onKeyDown; ACTION_UP and other actions are consumed without
            // effect, so one MENU press toggles the drawer once.
            return event.getAction() != KeyEvent.ACTION_DOWN || onKeyDown(event.getKeyCode(), event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU and BACK are always consumed here, while any other key falls through to the
        // superclass.
        boolean result = true;

        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            // Double Click
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtils.show(getString(R.string.double_click_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AppManager.getInstance().exit();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The drawers close first, and the scanner starts 250 ms later. requestCameraAndStart
            // may ask for the camera permission, whose result returns through
            // onRequestPermissionsResult.
            case R.id.iv_logo_zxing:
                // 二维码登录
                mDrawerLayout.closeDrawers();
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        CaptureActivity.requestCameraAndStart(MainActivity.this);
                    }
                }, 250);
                break;
            case R.id.tv_logout:
                showLogoutConfirm();
                break;
            // A logged-in user only gets the drawer closed. Otherwise checkLogin opens
            // LoginActivity. The tv_nick case falls into default, which just breaks.
            case R.id.profile_image:
                if (checkLogin()) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
                break;
            case R.id.tv_nick:
                if (checkLogin()) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            default:
                break;
        }
    }

    /**
     * Confirming clears the stored account, resets the header and closes the drawers, while the
     * cancel button only dismisses the dialog.
     */
    private void showLogoutConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(getString(R.string.isconfirm));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AccountHelper.logout();
                showUnloginState();
                mDrawerLayout.closeDrawers();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Returns false after launching LoginActivity with request code 1, which onActivityResult
     * matches to read the logged-in user.
     */
    private boolean checkLogin() {
        boolean result = true;
        if (!AccountHelper.isLoggedIn()) {
            mDrawerLayout.closeDrawers();
            openActivityForResult(LoginActivity.class, 1);
            result = false;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK and non-null data is handled; the user comes from the
        // "EXTRA_USER" extra and is shown and saved by onLoginSuccess.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK
                && data != null) {
            User user = (User) data.getSerializableExtra("EXTRA_USER");
            onLoginSuccess(user);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Any grant launches the scanner, whatever the request code.
        CaptureActivity.launch(this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 权限被拒绝时提示用户
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, getString(R.string.qrcode_permission_denied_tip))
                .setTitle(getString(R.string.open_qrcode))
                .setPositiveButton(getString(R.string.setting))
                .setNegativeButton(getString(R.string.cancel), null)
                .build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 交给 EasyPermissions 处理 Callback
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
