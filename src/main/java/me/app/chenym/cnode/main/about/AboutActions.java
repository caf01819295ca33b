/*
 * Static helper that opens the fixed ABOUT_URL for the given activity through
 * UrlRouter.openInBrowser.
 */
package me.app.chenym.cnode.main.about;

import android.app.Activity;

import me.app.chenym.cnode.widget.webview.UrlRouter;

/**
 * 关于页第二项：在内置浏览器中打开 CNode 社区的介绍页
 */
public final class AboutActions {

    public static final String ABOUT_URL = "https://cnodejs.org/about";

    public static void open(Activity activity) {
        UrlRouter.openInBrowser(activity, ABOUT_URL);
    }
}
