/*
 * Shows a list of topic replies in a RecyclerView. Each row gets the author's avatar and name, a
 * floor number with the reply time, rich-text content and a vote count. onCreateViewHolder and
 * onBindViewHolder only delegate to inflateHolder and bindHolder. The like and comment buttons are
 * shown and enabled only while a user is logged in. Their clicks go through the holder to the two
 * listeners set from outside, together with the row's adapter position, and images tapped inside
 * the content open the gallery.
 */
package me.app.chenym.cnode.cnodetopicdetaills;

import android.content.Context;
import android.support.annotation.NonNull;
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
import me.app.chenym.cnode.account.AccountHelper;
import me.app.chenym.cnode.bean.Reply;
import me.app.chenym.cnode.imagegallery.ImageGalleryActivity;
import me.app.chenym.cnode.utils.DateUtils;
import me.app.chenym.cnode.utils.ImageLoader;
import me.app.chenym.cnode.imagegallery.ImageUtils;
import me.app.chenym.cnode.widget.richtext.RichText;
import me.app.chenym.library.widgets.CircleImageView;

/**
 * 评论列表的ViewAdapter
 */
public class CommentReplyRecyclerViewAdapter extends RecyclerView.Adapter<CommentReplyRecyclerViewAdapter.CommentReplyHolder> {
    /**
     * Held by reference, so changes the caller makes to this list show up after a notify call.
     * getItemCount treats null as an empty list.
     */
    private List<Reply> replies;

    /**
     * One Glide request manager tied to the constructor's context, reused for every avatar load.
     */
    private RequestManager glideManager;

    private Context context;

    public CommentReplyRecyclerViewAdapter(Context context, List<Reply> replies) {
        this.context = context;
        this.replies = replies;
        this.glideManager = Glide.with(context);
    }

    @NonNull
    @Override
    public CommentReplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentReplyHolder holder, int position) {
        bindHolder(holder, position);
    }

    public CommentReplyHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.comment_reply_item,parent,false);
        return new CommentReplyHolder(view);
    }

    @Override
    public int getItemCount() {
        return replies != null ? replies.size():0;
    }

    public void bindHolder(@NonNull CommentReplyHolder holder, int position) {
        Reply reply = replies.get(position);
        // The author's avatar URL goes through ImageUtils before loading, and nav_header_bg is the
        // fallback image passed to the loader.
        String avatar = ImageUtils.getImageUrl(reply.author.avatarUrl);
        ImageLoader.load(glideManager, holder.mAvatar, avatar, R.drawable.nav_header_bg);

        holder.mTvName.setText(reply.author.loginName);
        // Floor numbers are one-based: position 0 shows as 1楼 and position 4 as 5楼, then two
        // spaces and the formatted creation time.
        String postfix = String.format("%d楼  %s", (position + 1),
                DateUtils.format(reply.createAt));
        holder.mTvPubDate.setText(postfix);
        holder.mTvContent.setRichText(reply.content);

        // ups
        holder.mTvVote.setText(reply.ups.size() + "");

        // default
        holder.mBtnLike.setImageResource(R.drawable.ic_thumb_normal);

        // Both branches set visibility and enabled state, because a recycled holder may come from
        // a row bound under the other login state.
        if(!AccountHelper.isLoggedIn()) {
            // hide
            holder.mBtnLike.setVisibility(View.GONE);
            holder.mTvVote.setVisibility(View.GONE);
            holder.mBtnComment.setVisibility(View.GONE);
            holder.mBtnLike.setEnabled(false);
            holder.mBtnComment.setEnabled(false);
        } else {
            // show
            holder.mBtnLike.setVisibility(View.VISIBLE);
            holder.mTvVote.setVisibility(View.VISIBLE);
            holder.mBtnComment.setVisibility(View.VISIBLE);
            holder.mBtnLike.setEnabled(true);
            holder.mBtnComment.setEnabled(true);
        }
    }

    /**
     * A non-static inner class, so it can reach the adapter's context and its like and comment
     * listeners.
     */
    class CommentReplyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.iv_avatar) CircleImageView mAvatar;
        @BindView(R.id.tv_name) TextView mTvName;
        @BindView(R.id.tv_pub_date) TextView mTvPubDate;
        @BindView(R.id.rich_text) RichText mTvContent;

        @BindView(R.id.btn_like) ImageView mBtnLike;
        @BindView(R.id.btn_comment)ImageView mBtnComment;

        @BindView(R.id.tv_vote_count) TextView mTvVote;

        public CommentReplyHolder(View itemView) {
            super(itemView);
            // Binding has to come first, since it fills the view fields that the listeners below
            // are attached to.
            ButterKnife.bind(this, itemView);

            // The listener receives every image URL in the reply plus the tapped index, and only
            // the tapped URL is passed to the gallery.
            mTvContent.setOnRichTextImageClickListener((imageUrls, clickIndex) ->
                    ImageGalleryActivity.startGallery(context, imageUrls.get(clickIndex)));

            // The holder handles both buttons itself and tells them apart by view id in onClick.
            mBtnLike.setOnClickListener(this);
            mBtnComment.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_like) {
                // The position is read at click time rather than stored at bind, so it reflects
                // later changes to the adapter.
                likeListener.onItemAction(getAdapterPosition(), view);
            } else if(view.getId() ==R.id.btn_comment){
                commentListener.onItemAction(getAdapterPosition(), view);
            }
        }
    }

    /**
     * Must be set through its setter before a like or comment button is tapped, because onClick
     * calls it directly.
     */
    private OnReplyActionListener likeListener;

    private OnReplyActionListener commentListener;

    public void setLikeListener(OnReplyActionListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setCommentListener(OnReplyActionListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * 回复的点赞/评论按钮点击监听
     */
    public interface OnReplyActionListener {
        void onItemAction(int position, View view);
    }
}
