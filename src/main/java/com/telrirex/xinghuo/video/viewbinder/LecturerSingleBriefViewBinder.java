/*
 * Binds a lecturer summary row with photo, name, follower count, summary and a follow checkbox.
 * The checkbox is set from the item with its listener detached, then a new listener handles user
 * toggles. If no user is logged in or the lecturer id is not positive, the toggle is reverted and
 * login may open. Otherwise a follow or cancel request goes through RequestUtils, the label
 * changes and a FollowEvent carrying the lecturer id as text is posted.
 */
package com.telrirex.xinghuo.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.event.FollowEvent;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.RequestUtils;
import com.telrirex.xinghuo.video.bean.LecturerSingleBriefInfo;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class LecturerSingleBriefViewBinder extends ItemViewBinder<LecturerSingleBriefInfo, LecturerSingleBriefViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.video_author_brief_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final LecturerSingleBriefInfo item) {
        ImageUtils.INSTANCE.showImage(holder.iv_photo, item.getPhotoUrl(), true);
        holder.tv_name.setText(item.getName());
        // The count is followed by a fixed suffix, e.g. 5 shows "5人已关注".
        holder.tv_follower_count.setText(item.getFollowedCount() + "人已关注");
        holder.tv_author_info.setText(item.getSummary());

        // Checked state and label always change together: checked shows "已关注", unchecked shows
        // "关注". The listener of the row's previous item must not hear this change.
        holder.chb_follow.setOnCheckedChangeListener(null);
        if (item.isFollowed()) {
            holder.chb_follow.setChecked(true);
            holder.chb_follow.setText("已关注");
        } else {
            holder.chb_follow.setChecked(false);
            holder.chb_follow.setText("关注");
        }

        holder.chb_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // 未登录或讲师无效时，恢复原来的选中状态
                if (!UserManager.isLogined() || item.getId()<=0) {
                    // CompoundButton does not notify listeners again for a setChecked made during
                    // its own notification, so this revert does not re-enter the handler. The
                    // label was not changed yet, so restoring the check state alone keeps state
                    // and label matched.
                    if (isChecked) {
                        compoundButton.setChecked(false);
                    } else {
                        compoundButton.setChecked(true);
                    }

                    // A non-positive id with a logged-in user only reverts; login opens only when
                    // logged out.
                    if (!UserManager.isLogined()) {
                        UserManager.phoneLogin(compoundButton.getContext());
                    }

                    return;
                }

                if (isChecked) {
                    // The label changes as soon as the request is sent, not when a reply arrives.
                    RequestUtils.requestFollow(item.getId());
                    compoundButton.setText("已关注");
                    // The event carries the new state and the id as text, e.g. id 42 gives "42".
                    EventBus.getDefault().post(new FollowEvent(true, String.valueOf(item.getId())));
                } else {
                    RequestUtils.requestCancel(item.getId());
                    compoundButton.setText("关注");
                    EventBus.getDefault().post(new FollowEvent(false, String.valueOf(item.getId())));
                }
            }
        });
    }

    /**
     * Looks up the row's views once per created row so bindings can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tv_author_info;
        private TextView tv_follower_count;

        private ImageView iv_follow;
        private TextView tv_follow;

        private CheckBox chb_follow;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_photo = itemView.findViewById(R.id.photo);
            tv_name = itemView.findViewById(R.id.name);
            tv_author_info = itemView.findViewById(R.id.author_info);
            tv_follower_count = itemView.findViewById(R.id.follower_count);

            iv_follow = itemView.findViewById(R.id.iv_is_follow);
            tv_follow = itemView.findViewById(R.id.is_follow);
            chb_follow = itemView.findViewById(R.id.follow);
        }
    }
}
