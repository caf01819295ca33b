/*
 * Shows a license page in an OWebView inside a swipe-back activity with a fixed title. initData
 * takes the page address from the LICENSE_URL entry of the start data. initViews then loads that
 * address.
 */
package me.app.chenym.cnode.main.about;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.activities.BaseSwipeBackActivity;
import me.app.chenym.cnode.widget.webview.OWebView;
import me.app.chenym.library.base.BaseAppCompatActivity;

public class CopyrightActivity extends BaseSwipeBackActivity {

    @BindView(R.id.common_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.web_browser_layout)
    OWebView mOWebView;
    private String licenseUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_copyright;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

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
        // AboutFragment puts a bundled asset file here; if the key is absent, getString leaves
        // licenseUrl null.
        licenseUrl = data.getString("LICENSE_URL");
    }

    @Override
    protected void initViews() {
        setTitle("版权信息");
        // Relies on initData having already set licenseUrl.
        mOWebView.load(licenseUrl, new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
