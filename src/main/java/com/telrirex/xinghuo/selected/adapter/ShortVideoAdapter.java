/*
 * Shows CommonItemBean entries as rows with a cover, name, description, subscriber count and a
 * follow checkbox. onBindViewHolder fills a row through the holder's bindData and then wires the
 * checkbox. Checking or unchecking it sends a follow or cancel request and writes the new follow
 * flag back into the bean's link. Because of that write-back, bindData restores the same state
 * when the row is recycled and bound again. Users who are not logged in have their toggle undone
 * and are sent to phone login.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.model.CommonItemBean;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShortVideoAdapter extends RecyclerView.Adapter<ShortVideoAdapter.UnFollowedLecturerHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty so counting and binding work before setDataList runs; setDataList replaces this
     * reference with the caller's list.
     */
    private List<CommonItemBean> mDataList = new ArrayList<>();

    public ShortVideoAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public UnFollowedLecturerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.widget_item_vert_style_c, parent, false);
        final UnFollowedLecturerHolder holder = new UnFollowedLecturerHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer.parseInt((String) holder.itemView.getTag());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final UnFollowedLecturerHolder holder, final int position) {
        // The previous listener must be cleared first. bindData calls setChecked, which would
        // otherwise fire a listener left over from an earlier row and send a follow or cancel
        // request for that row.
        holder.chb_follow.setOnCheckedChangeListener(null);
        holder.bindData(mDataList.get(position));
        holder.chb_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only for a logged-in user and a positive id parsed in bindData; a holder
                // whose id was never set stays at 0 and falls through to the revert branch.
                if (UserManager.isLogined() && holder.id > 0) {
                    if (isChecked) {
                        RequestUtils.requestFollow(holder.id);
                        buttonView.setText("已关注");
                        if (mDataList.get(position).getLink() != null) {
                            // Storing the flag in the bean makes a later rebind of this position
                            // show the toggled state rather than the value first loaded.
                            mDataList.get(position).getLink().setFollow(1);
                        }
                    } else {
                        RequestUtils.requestCancel(holder.id);
                        buttonView.setText("关注");
                        if (mDataList.get(position).getLink() != null) {
                            mDataList.get(position).getLink().setFollow(0);
                        }
                    }
                } else {
                    // 未登录或无效 id 时恢复勾选状态
                    if (isChecked) {
                        // Undoes the user's toggle so the box keeps showing the state bindData
                        // set.
                        buttonView.setChecked(false);
                    } else {
                        buttonView.setChecked(true);
                    }

                    // Only the logged-out case opens login; a logged-in user on a row without a
                    // valid id just sees the toggle undone.
                    if (!UserManager.isLogined()) {
                        UserManager.phoneLogin(mContext);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    public void setDataList(List<CommonItemBean> dataList) {
        // Null or empty input is ignored and the previous rows stay, so this method cannot clear
        // the list.
        if (dataList != null && !dataList.isEmpty()) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    class UnFollowedLecturerHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tv_subtitle;
        private CheckBox chb_follow;
        private TextView tv_status;
        /**
         * Numeric form of the bean's id used for the follow requests; it stays 0 until a bean with
         * a non-null id is bound.
         */
        private int id;

        public UnFollowedLecturerHolder(@NotNull View view) {
            super(view);
            iv_photo = view.findViewById(R.id.photo);
            tv_name = view.findViewById(R.id.name);
            tv_subtitle = view.findViewById(R.id.sub_title);
            chb_follow = view.findViewById(R.id.follow);
            tv_status = view.findViewById(R.id.status_left);
        }

        public void bindData(CommonItemBean bean) {
            // Each field is written only when present, so a null field leaves whatever a recycled
            // row showed before.
            if (bean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_photo, bean.getCover(), true);
            }
            if (bean.getName() != null) {
                tv_name.setText(bean.getName());
            }
            if (bean.getDesc() != null) {
                tv_subtitle.setText(bean.getDesc());
            }
            if (bean.getStat() != null) {
                // For example, a subscribe count of 12 shows 12 followed by the subscribed suffix;
                // INVISIBLE rather than GONE keeps the row's layout space when there are no stats.
                tv_status.setText(bean.getStat().getSubscribe() + "人已订阅");
                tv_status.setVisibility(View.VISIBLE);
            } else {
                tv_status.setVisibility(View.INVISIBLE);
            }
            // Only a follow value of exactly 1 counts as followed; a missing link or any other
            // value shows the unchecked follow label.
            if (bean.getLink() != null && bean.getLink().getFollow() == 1) {
                chb_follow.setText("已关注");
                chb_follow.setChecked(true);
            } else {
                chb_follow.setText("关注");
                chb_follow.setChecked(false);
            }
            if (bean.getId() != null) {
                itemView.setTag(bean.getId());
                // Integer.parseInt throws NumberFormatException if the id string is not a decimal
                // integer.
                id = Integer.parseInt(bean.getId());
            }
        }
    }
}
