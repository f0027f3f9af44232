/*
 * Binds a comment thread to a RecyclerView, using one row layout for both the top comment and its
 * replies. The top comment is optional: when set it takes position 0 and shifts every reply down
 * by one, and getItem and getItemCount apply that same offset. Each bound row keeps its own like
 * state in its ViewHolder. A tap on the like icon sends a like or unlike through SendHelper, and
 * the icon changes only after the request succeeds.
 */
package com.telrirex.xinghuo.video.adapter;

import android.content.Context;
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

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The top comment (row 0) followed by its replies. Liking the top comment posts a LikeEvent with
 * its position in the page's comment list (topPosition), so that list can follow.
 */
public class ReplyListAdapter extends RecyclerView.Adapter<ReplyListAdapter.ViewHolder> {

    private final Context mContext;
    private final int mTopPosition;
    /**
     * Null means there is no header row, and position n then maps straight to mDataList[n].
     */
    private CommentsBean mTopData;
    private final List<CommentsBean> mDataList = new ArrayList<>();

    public ReplyListAdapter(Context context, int topPosition) {
        mContext = context;
        mTopPosition = topPosition;
    }

    public void setTopData(CommentsBean topData) {
        mTopData = topData;
        notifyDataSetChanged();
    }

    public void setDataList(List<CommentsBean> list) {
        mDataList.clear();
        // Copies the elements into the adapter's own list, so later adds or removals on the
        // caller's list do not show up here.
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void appendData(List<CommentsBean> list) {
        // Taken before adding, so it counts the top row too: with a top comment and 5 replies, 3
        // new replies are inserted at positions 6 to 8.
        int start = getItemCount();
        mDataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    private CommentsBean getItem(int position) {
        if (mTopData == null) return mDataList.get(position);
        // With a top comment set, position 0 returns the top and position 3 reads mDataList[2].
        return position == 0 ? mTopData : mDataList.get(position - 1);
    }

    @Override
    public int getItemCount() {
        return mDataList.size() + (mTopData == null ? 0 : 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.video_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CommentsBean item = getItem(position);
        // Compared by reference, so only the exact mTopData object counts as the top row.
        final boolean isTop = item == mTopData;
        if (item.getUser() != null) {
            if (StringUtil.isValid(item.getUser().getAvatar())) {
                ImageUtils.INSTANCE.showCircleImage(holder.iv_photo, item.getUser().getAvatar());
            } else {
                ImageUtils.INSTANCE.showCircleImage(holder.iv_photo, R.drawable.acount_null_data_icon);
            }
            holder.tv_name.setText(item.getUser().getName());
        }
        holder.tv_like_count.setText(CommonUtils.formatNumber(item.getLikeCount()));
        // Like state is read again from the bean on every bind, so a recycled holder does not keep
        // the previous row's state.
        holder.isLike = item.getLike() == 1;
        ImageUtils.INSTANCE.showImage(holder.iv_like, holder.isLike ? R.drawable.comments_like : R.drawable.comments_unlike);
        holder.tv_content.setText(item.getContent());
        holder.tv_time.setText(TimeUtils.getFormatedTime(item.getCreatedAt()));
        // Hidden for every row here, whether it is the top comment or a reply.
        holder.tv_extra.setVisibility(View.GONE);
        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while logged out opens phone login and sends no request.
                if (!UserManager.isLogined()) {
                    UserManager.phoneLogin(view.getContext());
                    return;
                }
                // The target is the opposite of the holder's current state. A failed request
                // leaves that state as it was, so the next tap tries the same change again.
                final boolean like = !holder.isLike;
                SendHelper.ILikeListener listener = new SendHelper.ILikeListener() {
                    @Override
                    public void onSuccess() {
                        // State and icon change only after the server confirms the change.
                        holder.isLike = like;
                        ImageUtils.INSTANCE.showImage(holder.iv_like, like ? R.drawable.comments_like : R.drawable.comments_unlike);
                        // Only the top comment's change is broadcast; likes on replies stay inside
                        // this list.
                        if (isTop) EventBus.getDefault().post(new LikeEvent(like, mTopPosition));
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.INSTANCE.showToast(like ? "点赞失败" : "取消点赞失败");
                    }
                };
                if (like) {
                    SendHelper.likeComment(item.getId(), listener);
                } else {
                    SendHelper.unLikeComment(item.getId(), listener);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_photo;
        private final TextView tv_name;
        private final ImageView iv_like;
        private final TextView tv_like_count;
        private final TextView tv_content;
        private final TextView tv_time;
        private final TextView tv_extra;
        /**
         * Like state of the bound row; the click reads it and onSuccess updates it.
         */
        private boolean isLike;

        ViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.photo);
            tv_name = itemView.findViewById(R.id.name);
            iv_like = itemView.findViewById(R.id.like_icon);
            tv_like_count = itemView.findViewById(R.id.like_count);
            tv_content = itemView.findViewById(R.id.content);
            tv_time = itemView.findViewById(R.id.time);
            tv_extra = itemView.findViewById(R.id.extra);
        }
    }
}
