/*
 * Wraps another adapter and appends footer views after its items. Positions 0 to n-1 belong to the
 * inner adapter, and positions from n onward belong to the footers. Footers get view types counted
 * up from Integer.MIN_VALUE, which onCreateViewHolder uses to return a holder around the stored
 * footer view; every other type goes to the inner adapter. An observer registered in the
 * constructor relays the inner adapter's change notifications at the same positions.
 */
package me.app.chenym.library.recyclerviewutils;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装另一个Adapter，在其条目之后追加footer
 */
@SuppressWarnings("unchecked")
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // footer的viewType从此值起，避免与内部Adapter的类型冲突
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter inner;
    private final List<View> footerViews = new ArrayList<>();

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // 内部Adapter的变更通知转给包装层（没有header，位置不变）
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are relayed one item at a time. For example, moving 3 items from 2 to 5
                // notifies 2→5, 3→6 and 4→7.
                for (int i = 0; i < itemCount; i++) notifyItemMoved(fromPosition + i, toPosition + i);
            }
        });
    }

    public void addFooterView(View footer) {
        footerViews.add(footer);
        // The new footer is the last item, so its position is the new count minus one.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        // Only the first footer is exposed; callers get null when no footer has been added.
        return footerViews.isEmpty() ? null : footerViews.get(0);
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = inner.getItemCount();
        if (position < innerCount) return inner.getItemViewType(position);
        // With 10 inner items, position 11 is the second footer and gets type MIN_VALUE + 1.
        return TYPE_FOOTER_BASE + position - innerCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The range check maps the type back to its footer index. The stored view is wrapped
        // directly rather than inflated.
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
            return new RecyclerView.ViewHolder(footerViews.get(viewType - TYPE_FOOTER_BASE)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders are not bound, because their views are already built.
        if (position < inner.getItemCount()) inner.onBindViewHolder(holder, position);
    }
}
