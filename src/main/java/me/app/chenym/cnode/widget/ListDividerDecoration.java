/*
 * Draws the standard divider between list items; the constructor only passes the context and
 * orientation on to DividerItemDecoration.
 */
package me.app.chenym.cnode.widget;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 列表项之间的分割线
 */
public class ListDividerDecoration extends DividerItemDecoration {

    public ListDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
