/*
 * URL span whose click opens its URL through UrlRouter.openInBrowser, but only when the URL starts
 * with "http"; a null or other URL does nothing on click.
 */
package me.app.chenym.cnode.widget.richtext;

import android.text.style.URLSpan;
import android.view.View;

import me.app.chenym.cnode.widget.webview.UrlRouter;

/**
 * draw a link,while click will start a url
 *
 */
public class LinkSpan extends URLSpan {

    public LinkSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
        if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
            UrlRouter.openInBrowser(widget.getContext(), url);
        }
    }

}
