/*
 * Shows a list of picked images as a grid of thumbnails. Each row inflates one image layout, loads
 * the item's file path through Glide, and sends taps to one registered listener with the row's
 * adapter position. The adapter keeps the caller's list object and reads it on each count and
 * bind.
 */
package me.app.chenym.cnode.account.picker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import me.app.chenym.cnode.R;
import me.app.chenym.library.picker.ImageItem;
import me.app.chenym.library.util.StringUtils;

/**
 * {@link RecyclerView.Adapter}.
 */
public class RecyclerGirdDataAdapter extends RecyclerView.Adapter {

    /**
     * May be null, which is treated as an empty grid.
     */
    private List<ImageItem> items;

    private Context context;

    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds PhotoReplyHolder; viewType is
        // ignored.
        bindPhotoReplyHolder((PhotoReplyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoReplyHolder(parent, viewType);
    }

    public RecyclerGirdDataAdapter(Context cxt, List<ImageItem> items) {
        this.context = cxt;
        this.items = items;
    }


    public PhotoReplyHolder createPhotoReplyHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.grid_item_common_image_picker, parent, false);
        return new PhotoReplyHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked for a position.
        return items != null ? items.size() : 0;
    }

    public void bindPhotoReplyHolder(PhotoReplyHolder holder, int position) {
        if (items != null) {
            ImageItem item = items.get(position);
            String imgPath = item.getPath();
            if (!StringUtils.isEmpty(imgPath)) {
                Glide.with(context).load("file://" + imgPath).asBitmap().placeholder(R.drawable.nav_header_bg).into(holder.mItemImage);
            }
        }
    }

    public List<ImageItem> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Non-static inner class, so onClick can reach the adapter's listener field.
     */
    class PhotoReplyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.grid_item_common_image_picker_image)
        ImageView mItemImage;

        public PhotoReplyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // setOnItemClickListener must be called before the first tap. getAdapterPosition gives
            // -1 (NO_POSITION) while the row is being removed.
            listener.onItemClick(getAdapterPosition(), v);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

}
