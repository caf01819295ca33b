/*
 * Reads and sets the state of the LoadingFooter held as the first footer of a
 * HeaderAndFooterRecyclerViewAdapter. The methods do nothing, or report Normal, when the
 * RecyclerView's adapter is not that wrapper. The five-argument setter creates and appends a
 * LoadingFooter when the first footer is not one; the other methods then do nothing or report
 * Normal.
 */
package me.app.chenym.library.recyclerviewutils.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.app.chenym.library.recyclerviewutils.HeaderAndFooterRecyclerViewAdapter;
import me.app.chenym.library.recyclerviewutils.LoadingFooter;

/**
 * 设置/读取RecyclerView底部LoadingFooter的状态
 */
public class RecyclerViewStateUtils {

    /**
     * Sets the footer's state, adding a LoadingFooter first when there is none, and scrolls it
     * into view. errorListener is the footer's click listener for NetWorkError only.
     * pageSize is accepted from the callers but not used.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Without the wrapping adapter there is nowhere to put a footer, so the call is ignored.
        if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) return;
        HeaderAndFooterRecyclerViewAdapter wrapper = (HeaderAndFooterRecyclerViewAdapter) adapter;

        LoadingFooter footer;
        if (wrapper.getFooterView() instanceof LoadingFooter) {
            footer = (LoadingFooter) wrapper.getFooterView();
            footer.setState(state);
        } else {
            footer = new LoadingFooter(instance);
            footer.setState(state);
            wrapper.addFooterView(footer);
        }
        // Clearing the listener in other states means a tap on the footer does something only in
        // the error state.
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        // Scrolls to the footer, which is the last item, so the new state is on screen.
        recyclerView.scrollToPosition(wrapper.getItemCount() - 1);
    }

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footer = getFooter(recyclerView);
        if (footer != null) footer.setState(state);
    }

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footer = getFooter(recyclerView);
        // A list without a LoadingFooter reads as Normal.
        return footer == null ? LoadingFooter.State.Normal : footer.getState();
    }

    private static LoadingFooter getFooter(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            View footer = ((HeaderAndFooterRecyclerViewAdapter) adapter).getFooterView();
            if (footer instanceof LoadingFooter) return (LoadingFooter) footer;
        }
        return null;
    }
}
