/*
 * Lists image albums as rows, each showing the first image of a bucket as a thumbnail plus the
 * bucket name and its count. RecyclerView calls onCreateViewHolder and onBindViewHolder, which
 * delegate to createItemHolder and bindItem. Each PhotoReplyHolder registers itself as its row's
 * click listener and forwards the adapter position to the listener set through
 * setOnItemClickListener. The bucket list is kept as passed in, and getBuckets returns that same
 * list so a caller can look up the tapped album.
 */
package me.app.chenym.cnode.account.picker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

import me.app.chenym.cnode.R;
import me.app.chenym.library.picker.ImageBucket;
import me.app.chenym.library.util.StringUtils;

public class RecyclerDataAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ImageBucket> buckets;
    private RequestManager glide;
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder always returns a PhotoReplyHolder.
        bindItem((PhotoReplyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public interface OnItemClickListener {

        void onItemClick(int position, View itemView);
    }

    public RecyclerDataAdapter(Context context, List<ImageBucket> buckets) {
        this.context = context;
        this.buckets = buckets;

        this.glide = Glide.with(context);
    }

    public PhotoReplyHolder createItemHolder(ViewGroup parentView, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_common_image_picker, parentView, false);
        return new PhotoReplyHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return buckets != null ? buckets.size() : 0;
    }

    public void bindItem(PhotoReplyHolder holder, int position) {
        if (buckets != null) {

            ImageBucket image = buckets.get(position);

            // Only the bucket's first image serves as the album cover; an empty path skips loading
            // and leaves the ImageView untouched.
            String filePath = image.images.get(0).getPath();
            if (!StringUtils.isEmpty(filePath)) {
                Glide.with(context)
                        .load("file://" + filePath)
                        .asBitmap()
                        .placeholder(R.drawable.nav_header_bg)
                        .into(holder.mItemImage);
            }

            int count = image.count;
            String title = image.name;
            if (!StringUtils.isEmpty(title)) {
                // For example, name "Camera" with count 12 shows as "Camera(12)"; an empty name
                // leaves the title text unset.
                holder.mItemTitle.setText(title + "(" + count + ")");
            }
        }
    }

    public List<ImageBucket> getBuckets() {
        return buckets;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    class PhotoReplyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.list_item_common_image_picker_thumbnail)
        ImageView mItemImage;

        @BindView(R.id.list_item_common_image_picker_title)
        TextView mItemTitle;

        public PhotoReplyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Every row forwards taps through onClick below, using the holder's current adapter
            // position rather than the position it was bound at.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
