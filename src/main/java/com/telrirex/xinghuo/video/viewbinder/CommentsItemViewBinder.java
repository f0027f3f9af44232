/*
 * Binds one comment row: avatar, name, like icon and count, text, time and reply count, and
 * handles like taps. A like tap sends a request through SendHelper for the holder's comment id,
 * choosing like or unlike by the holder's current isLike flag. On success the icon and flag flip,
 * and a LikeEvent with the new state and the row position is posted on EventBus. Logged-out users
 * are sent to phone login instead. Row taps go to a listener the host sets and clears.
 */
package com.telrirex.xinghuo.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.event.LikeEvent;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.model.comments.CommentsBean;
import com.telrirex.xinghuo.util.CommonUtils;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.StringUtil;
import com.telrirex.xinghuo.util.TimeUtils;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.video.helper.SendHelper;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * 普通评论列表项
 *
 */

public class CommentsItemViewBinder extends ItemViewBinder<CommentsBean, CommentsItemViewBinder.ViewHolder> {
    /**
     * Optional; row taps are dropped while it is null.
     */
    private IItemClickListener mItemClickListener;

    public interface IItemClickListener {
        void onItemClick(CommentsBean comment, int position);
    }

    public void setItemClickListener(IItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void removeItemClickListener() {
        this.mItemClickListener = null;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.video_comment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final CommentsBean item) {
        // With no user, avatar and name keep whatever an earlier binding left in the recycled
        // views.
        if (item.getUser() != null) {
            // If StringUtil.isValid rejects the avatar url, a built-in placeholder drawable is
            // shown instead.
            if (StringUtil.isValid(item.getUser().getAvatar())) {
                ImageUtils.INSTANCE.showCircleImage(holder.iv_photo, item.getUser().getAvatar());
            } else {
                ImageUtils.INSTANCE.showCircleImage(holder.iv_photo, R.drawable.acount_null_data_icon);
            }

            holder.tv_name.setText(item.getUser().getName());
        }

        // Id and like state are copied into the holder, so the click handler reads the values of
        // whatever comment the row holds when tapped.
        holder.comment_id = item.getId();
        holder.like_count = item.getLikeCount();
        // The count text is produced by CommonUtils.formatNumber from the stored like count.
        holder.tv_like_count.setText(CommonUtils.formatNumber(holder.like_count));

        // Only the value 1 means liked; any other value shows the unliked icon.
        if (item.getLike() == 1) {
            ImageUtils.INSTANCE.showImage(holder.iv_like, R.drawable.comments_like);
            holder.isLike = true;
        } else {
            ImageUtils.INSTANCE.showImage(holder.iv_like, R.drawable.comments_unlike);
            holder.isLike = false;
        }

        // The position is read once at bind time and captured; it is what both the LikeEvent and
        // the item click report.
        final int pos = holder.getAdapterPosition();
        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while logged out starts login and sends no request.
                if (!UserManager.isLogined()) {
                    UserManager.phoneLogin(view.getContext());
                    return;
                }
                // 取消赞
                if (holder.isLike) {
                    // holder.isLike changes only when a success reply arrives, so the icon follows
                    // the server's answer rather than the tap itself.
                    SendHelper.unLikeComment(holder.comment_id, new SendHelper.ILikeListener() {
                        @Override
                        public void onSuccess() {
                            // The row may show another comment by now; only this comment's row changes.
                            if (holder.comment_id == item.getId()) {
                                ImageUtils.INSTANCE.showImage(holder.iv_like, R.drawable.comments_unlike);
                                holder.isLike = false;
                            }

                            // The event is posted even when the row has since been rebound, so
                            // listeners still learn of the change at the captured position.
                            LikeEvent event = new LikeEvent(false, pos);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onFailure() {
                            // On failure the icon and flag stay as they were; only a toast is
                            // shown.
                            ToastUtils.INSTANCE.showToast("取消点赞失败");
                        }
                    });
                } else {
                    SendHelper.likeComment(holder.comment_id, new SendHelper.ILikeListener() {
                        @Override
                        public void onSuccess() {
                            // Same check as in the unlike path: only update the row if it still
                            // shows this comment.
                            if (holder.comment_id == item.getId()) {
                                ImageUtils.INSTANCE.showImage(holder.iv_like, R.drawable.comments_like);
                                holder.isLike = true;
                            }

                            LikeEvent event = new LikeEvent(true, pos);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.INSTANCE.showToast("点赞失败");
                        }
                    });
                }
            }
        });

        holder.tv_content.setText(item.getContent());
        holder.tv_time.setText(TimeUtils.getFormatedTime(item.getCreatedAt()));
        // The reply count is followed by a fixed suffix, e.g. 3 shows "3条回复".
        holder.tv_extra.setText(item.getReplyCount() + "条回复");

        // A row tap passes the bound item and the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommentsItemViewBinder.this.mItemClickListener != null) {
                    CommentsItemViewBinder.this.mItemClickListener.onItemClick(item, pos);
                }
            }
        });
    }

    /**
     * Besides the views, keeps the bound comment's id, like count and like flag, which the like
     * handler reads and updates.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name;
        private ImageView iv_like;
        private TextView tv_like_count;
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_extra;
        private int comment_id;
        private int like_count;
        private boolean isLike;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.photo);
            tv_name = itemView.findViewById(R.id.name);
            iv_like = itemView.findViewById(R.id.like_icon);
            tv_like_count = itemView.findViewById(R.id.like_count);
            tv_content = itemView.findViewById(R.id.content);
            tv_time = itemView.findViewById(R.id.time);
            tv_extra = itemView.findViewById(R.id.extra);

            // Starts unliked; every bind sets the flag again from the item.
            isLike = false;
        }
    }
}
