/*
 * A WebView with JavaScript enabled that either opens a URL or shows an HTML string, and installs
 * a fresh Client on each call. The Client runs the caller's callback whenever a page finishes. For
 * HTML content only, it sends clicked links to UrlRouter instead of navigating inside the view.
 */
package me.app.chenym.cnode.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示网页或一段 HTML 的 WebView，页面加载完成后执行给定的回调。
 * 用 loadContent 显示的 HTML 中的链接交给 UrlRouter 打开；用 load 打开的网页在本视图内跳转。
 */
public class OWebView extends WebView {

    /**
     * Base URL for loadContent, so relative links and images in the HTML resolve against this
     * host.
     */
    private static final String CONTENT_BASE_URL = "https://cnodejs.org";

    public OWebView(Context context) {
        super(context);
        init();
    }

    public OWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    public void load(String url, Runnable finishCallback) {
        setWebViewClient(new Client(finishCallback, false));
        loadUrl(url);
    }

    public void loadContent(String html, Runnable finishCallback) {
        setWebViewClient(new Client(finishCallback, true));
        loadDataWithBaseURL(CONTENT_BASE_URL, html, "text/html", "UTF-8", null);
    }

    private static class Client extends WebViewClient {
        private final Runnable finishCallback;
        private final boolean routeLinks;

        Client(Runnable finishCallback, boolean routeLinks) {
            this.finishCallback = finishCallback;
            this.routeLinks = routeLinks;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (routeLinks) {
                UrlRouter.handleUrl(view.getContext(), url);
            }
            // True tells the WebView that the link was handled elsewhere; false lets the WebView
            // load the link itself.
            return routeLinks;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (finishCallback != null) {
                finishCallback.run();
            }
        }
    }
}
