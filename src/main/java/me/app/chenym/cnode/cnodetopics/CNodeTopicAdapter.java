/*
 * Lists topics in a RecyclerView. Each row shows the title, author name, last-reply time and
 * avatar, plus a tag for pinned status or category, and a second tag shown only for highlighted
 * topics. onCreateViewHolder and onBindViewHolder delegate to inflateHolder and bindHolder. Row
 * clicks reach the holder, which passes the adapter position to the listener set through
 * setOnTopicClickListener. updateTopics replaces the held list's contents in place and redraws all
 * rows.
 */
package me.app.chenym.cnode.cnodetopics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.bean.Topic;
import me.app.chenym.cnode.utils.DateUtils;
import me.app.chenym.cnode.utils.ImageLoader;
import me.app.chenym.cnode.utils.TopicTab;
import me.app.chenym.library.androidtaggroup.TagGroup;
import me.app.chenym.library.widgets.CircleImageView;

public class CNodeTopicAdapter extends RecyclerView.Adapter<CNodeTopicAdapter.CNodeTpoicItemViewHolder> {
    private Context context;
    private List<Topic> topics;
    private OnTopicClickListener itemClickListener;
    /**
     * Reused on every bind to hold the current row's tags, and cleared at the start of each use.
     */
    private List<String> topTags = new ArrayList<>();
    private List<String> goodTags = new ArrayList<>();

    private RequestManager glideManager;

    public CNodeTopicAdapter(Context context, List<Topic> topics) {
        this.context = context;
        // Kept by reference, so updateTopics also changes the caller's list.
        this.topics = topics;
        glideManager = Glide.with(context);
    }

    @NonNull
    @Override
    public CNodeTpoicItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull CNodeTpoicItemViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public CNodeTpoicItemViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_cnode_topic_item, parent, false);
        return new CNodeTpoicItemViewHolder(view);
    }

    public void bindHolder(@NonNull CNodeTpoicItemViewHolder holder, int position) {
        holder.mTextViewTitle.setText(topics.get(position).title);
        holder.mTextViewAuthor.setText(topics.get(position).author.loginName);
        holder.mTextViewLast.setText(DateUtils.format(topics.get(position).lastReplyAt));
        ImageLoader.load(glideManager, holder.mCircleImageViewAvatar, topics.get(position).author.avatarUrl, R.drawable.nav_header_bg);

        topTags.clear();
        // Pinned topics get the primary color and the 置顶 tag; the others get base_msg_color and a
        // category tag.
        if (topics.get(position).top) {//置顶贴标签
            holder.mTagGroup.setBackgroundColor(context.getResources().getColor(R.color.color_primary));
            topTags.add("置顶");
        } else {
            holder.mTagGroup.setBackgroundColor(context.getResources().getColor(R.color.base_msg_color));
            // A null tab shows 全部. Otherwise the tab string must exactly match a TopicTab constant
            // name, because Enum.valueOf throws IllegalArgumentException for any other value.
            if (topics.get(position).tab == null) {
                topTags.add("全部");
            } else {
                topTags.add(TopicTab.valueOf(topics.get(position).tab).getName());
            }
        }
        holder.mTagGroup.setTags(topTags);
        //精华贴标签
        goodTags.clear();
        if (topics.get(position).good) {
            goodTags.add("精华");
            // Visibility is set in both branches because a recycled holder may still show the tag
            // from a different row.
            holder.mGoodTagGroup.setVisibility(View.VISIBLE);
            holder.mGoodTagGroup.setTags(goodTags);
        } else {
            holder.mGoodTagGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return topics == null ? 0 : topics.size();
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Clears, then refills, the held list. If the argument is that same list, clear empties it
     * before addAll reads it: 20 topics become 0.
     */
    public void updateTopics(List<Topic> topics) {
        this.topics.clear();
        this.topics.addAll(topics);
        this.notifyDataSetChanged();
    }

    public interface OnTopicClickListener {
        void onItemClick(int position, View view);
    }

    class CNodeTpoicItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.item_topic_title)
        TextView mTextViewTitle;
        @BindView(R.id.item_topic_author)
        TextView mTextViewAuthor;
        @BindView(R.id.item_topic_last)
        TextView mTextViewLast;
        @BindView(R.id.item_topic_type_group)
        TagGroup mTagGroup;
        @BindView(R.id.item_good_type_group)
        TagGroup mGoodTagGroup;
        @BindView(R.id.item_avatar)
        CircleImageView mCircleImageViewAvatar;

        public CNodeTpoicItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Calls the listener directly, so setOnTopicClickListener must be called before any
            // row is tapped.
            CNodeTopicAdapter.this.itemClickListener.onItemClick(getAdapterPosition(), view);
        }
    }
}
