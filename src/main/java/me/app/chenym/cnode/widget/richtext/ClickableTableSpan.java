/*
 * Base for click spans that carry a link string and can produce a fresh instance of themselves.
 */
package me.app.chenym.cnode.widget.richtext;

import android.text.style.ClickableSpan;

/**
 * table item click event-listener
 *
 */

public abstract class ClickableTableSpan extends ClickableSpan {
    protected String link;

    public void setLink(String link) {
        this.link = link;
    }

    public abstract ClickableTableSpan copy();
}
