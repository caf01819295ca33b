/*
 * A scroll listener that calls onLoadNextPage when scrolling settles with the last adapter item on
 * screen. onLoadNextPage is empty here and is meant to be overridden by subclasses.
 */
package me.app.chenym.library.recyclerviewutils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 滑动停止且列表最后一项可见时调用onLoadNextPage
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checking only at idle fires at most once per settled scroll rather than on every
        // scrolled frame.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) return;
        int count = adapter.getItemCount();
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // With 20 items, the last visible position must be 19; an empty adapter never triggers.
        // When the adapter is wrapped, its footer counts as the last item.
        if (count > 0 && lastVisible == count - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
    }
}
