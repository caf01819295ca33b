/*
 * Shows a list of BaseEntity items as text rows, one row per item showing its name, and reports
 * row taps by position to a single listener. The list is kept by reference, so a caller changes it
 * and then notifies the adapter, as AboutFragment does.
 */
package me.app.chenym.cnode.main.about;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.bean.BaseEntity;

/**
 * About页面的 Adapter
 */

public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.AboutHolder> {

    private Context context;
    /**
     * Stored as given, not copied; a null list shows zero rows through getItemCount.
     */
    private List<BaseEntity> items;
    private AboutAdapter.OnItemClickListener listener;

    public AboutAdapter(Context context, List<BaseEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public AboutAdapter.AboutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AboutAdapter.AboutHolder holder, int position) {
        bindHolder(holder, position);
    }

    public AboutHolder createHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout parameters, while attachToRoot is false because the
        // RecyclerView attaches rows itself.
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.about_item, parent, false);
        return new AboutHolder(view);
    }

    public void bindHolder(AboutHolder holder, int position) {
        // The item at position must exist, which holds as long as the list is changed only
        // together with a notify call.
        holder.mTextView.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class AboutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.text)
        TextView mTextView;

        public AboutHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row takes taps, and the holder itself handles them.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, so in AboutFragment a tap on
            // the third row reports 2 and opens feedback. A listener must be set before any row is
            // tapped.
            listener.onItemClick(getAdapterPosition(), v);
        }
    }

    /**
     * Only one listener is kept, and a new call replaces the old one.
     */
    public void setOnItemClickListener(AboutAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int currentPos, View view);
    }
}
