/*
 * Shows a web page inside the app, with back, forward and refresh buttons and a progress bar.
 * initViews wires the buttons, feeds load progress to the bar, and opens the browser_url argument
 * through OWebView.load. The back and forward buttons are re-enabled from the web view's history
 * after each finished page and after each button press. onDestroyView destroys the web view before
 * the base class tears the view down.
 */
package me.app.chenym.cnode.widget.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.fragments.SimpleFrament;

/**
 * 内置浏览器：显示 browser_url 指定的网页，底部有后退、前进与刷新
 */
public class BrowserFragment extends SimpleFrament implements View.OnClickListener {

    @BindView(R.id.webview) OWebView mWebView;
    @BindView(R.id.browser_back) ImageView mImgBack;
    @BindView(R.id.browser_forward) ImageView mImgForward;
    @BindView(R.id.browser_refresh) ImageView mImgRefresh;
    @BindView(R.id.browser_bottom) LinearLayout mLayoutBottom;
    @BindView(R.id.progress) ProgressBar mProgress;

    public static BrowserFragment newInstance() {
        return new BrowserFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_browser;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        mImgBack.setOnClickListener(this);
        mImgForward.setOnClickListener(this);
        mImgRefresh.setOnClickListener(this);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a new load reports
                // lower progress.
                mProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // Without arguments the URL is null, and it is passed to load as it is.
        String url = getArguments() == null ? null : getArguments().getString("browser_url");
        mWebView.load(url, new Runnable() {
            @Override
            public void run() {
                updateNavigation();
            }
        });
        // Called once now, so the buttons reflect the empty history before the first page
        // finishes.
        updateNavigation();
    }

    private void updateNavigation() {
        mImgBack.setEnabled(mWebView.canGoBack());
        mImgForward.setEnabled(mWebView.canGoForward());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.browser_back:
                mWebView.goBack();
                break;
            case R.id.browser_forward:
                mWebView.goForward();
                break;
            case R.id.browser_refresh:
                mWebView.reload();
                break;
        }
        // Runs right after the navigation request, so the buttons may lag until the page-finished
        // callback updates them again.
        updateNavigation();
    }

    @Override
    public void onDestroyView() {
        mWebView.destroy();
        super.onDestroyView();
    }
}
