/*
 * Shows the user's task list: title, an expandable detail section, reward text and icon, a hot
 * marker and an action button. Binding stores each TaskBean as the action button's tag. The one
 * click listener set when a holder is created reads that tag, and jumpWays maps the task number to
 * a dialog, an activity or a MainActivity tab. Some branches of jumpWays cast the context to
 * BaseActivity or MainActivity, so the adapter must be built with an activity of the matching
 * type.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.main.MainActivity;
import com.telrirex.xinghuo.model.TaskBean;
import com.telrirex.xinghuo.setting.MySettingActivity;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.video.ui.BindWeChatFragment;
import com.telrirex.xinghuo.video.ui.ShareDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TaskListAdapter extends RecyclerView.Adapter {

    public static final int TYPE_RIGHT_IMAGE = 2;
    private List<TaskBean> mDataList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public TaskListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<TaskBean> getData() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fragment_task_item, null);
        RightImageVideoHolder holder = new RightImageVideoHolder(view);
        // Attached once per holder but reads the bean from the tag at click time, so it acts on
        // whichever task is currently bound rather than the one present at creation.
        holder.ivComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskBean bean = (TaskBean) v.getTag();
                jumpWays(bean);

            }
        });
        return holder;
    }

    /**
     * Matches the task number against fixed codes T1 to T15. A null bean, an unrecognised code, T2
     * and T6 do nothing. T1 and T12 need a BaseActivity context, and T7, T8, T9, T11, T13 and T15
     * need a MainActivity, otherwise the cast throws ClassCastException.
     */
    private void jumpWays(TaskBean bean) {
        if (null == bean) {
            return;
        }
        if ("T1".equals(bean.getTaskNo())) {
            //绑定微信
            BindWeChatFragment.getInstance().show(((BaseActivity)mContext).getSupportFragmentManager(),"BindWeChatFragment");

        } else if ("T2".equals(bean.getTaskNo())) {
            //无跳转
        } else if ("T3".equals(bean.getTaskNo())) {
            //完善个人信息
            JumpUtils.jumpToMyProfileActivity(mContext);
        } else if ("T4".equals(bean.getTaskNo())) {
            //邀请好友
            JumpUtils.jumpToInviteFriendsActivity(mContext);
        } else if ("T5".equals(bean.getTaskNo())) {
            JumpUtils.jumpToLoginActivity(mContext);
        } else if ("T6".equals(bean.getTaskNo())) {
            //无跳转
        } else if ("T7".equals(bean.getTaskNo())) {
            ((MainActivity)mContext).showTab(MainActivity.TabItem.HOME);
        } else if ("T8".equals(bean.getTaskNo())) {
            ((MainActivity)mContext).showTab(MainActivity.TabItem.NEWS_FLASH);
        } else if ("T9".equals(bean.getTaskNo())) {
            ((MainActivity)mContext).showTab(MainActivity.TabItem.HOME);
        } else if ("T10".equals(bean.getTaskNo())) {
            //邀请好友，跳转邀请好友页面
            JumpUtils.jumpToInviteFriendsActivity(mContext);
        } else if ("T11".equals(bean.getTaskNo())) {
            ((MainActivity)mContext).showTab(MainActivity.TabItem.HOME);
        } else if ("T12".equals(bean.getTaskNo())) {
            ShareDialogFragment.newInstance().show(((BaseActivity)mContext).getSupportFragmentManager(),"share");
        } else if ("T13".equals(bean.getTaskNo())) {
            ((MainActivity)mContext).showTab(MainActivity.TabItem.HOME);
        } else if ("T14".equals(bean.getTaskNo())) {
            mContext.startActivity(new Intent(mContext, MySettingActivity.class));
        } else if ("T15".equals(bean.getTaskNo())) {
            ((MainActivity)mContext).showTab(MainActivity.TabItem.HOME);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((RightImageVideoHolder) holder).bindData(mDataList.get(position));

    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    public void setDataList(List<TaskBean> dataList) {
        // Accepts null, in which case getItemCount reports 0.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Always the same constant, and onCreateViewHolder ignores viewType.
        return TYPE_RIGHT_IMAGE;
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvDetail;
        private TextView tvReward;
        private ImageView ivRedPaper;
        private RelativeLayout rlTitle;
        private RelativeLayout rlDetail;
        private ImageView ivAction;
        private ImageView ivComplete;
        private ImageView ivHot;

        public RightImageVideoHolder(@NotNull View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            rlTitle = view.findViewById(R.id.rl_title);
            rlDetail = view.findViewById(R.id.rl_detail);
            tvDetail = view.findViewById(R.id.tv_detail);
            tvReward = view.findViewById(R.id.tv_reward);
            ivRedPaper = view.findViewById(R.id.iv_red_paper);
            ivHot = view.findViewById(R.id.iv_hot);
            ivAction = view.findViewById(R.id.iv_action);
            ivComplete = view.findViewById(R.id.iv_complete);
        }

        public void bindData(TaskBean bean) {
            // Text fields are written only when non-null, so a missing value leaves a recycled
            // row's old text.
            if (bean.getTitle() != null) {
                tvName.setText(bean.getTitle());
            }

            if (bean.getDescription() != null) {
                tvDetail.setText(bean.getDescription());
            }

            if (bean.getRewardDescription() != null) {
                tvReward.setText(bean.getRewardDescription());
            }

            // 1 shows the red-packet icon and 2 the gold-coin icon. Any other value clears the
            // image so a recycled row does not keep an old icon.
            if (bean.getRewardType() == 1) {
                ivRedPaper.setImageResource(R.drawable.task_red_paper);
            } else if (bean.getRewardType() == 2) {
                ivRedPaper.setImageResource(R.drawable.task_gold_coin_icon);
            } else {
                ivRedPaper.setImageDrawable(null);
            }

            if (bean.getIsHot() == 1) {
                //1:热门
                ivHot.setVisibility(View.VISIBLE);
            } else {
                ivHot.setVisibility(View.GONE);
            }

            // The detail section's visibility lives in the recycled view, not in the bean, so the
            // arrow is set from it here to match. An expanded section therefore stays expanded
            // when the holder is reused for another task.
            if (rlDetail.getVisibility() == View.VISIBLE) {
                ivAction.setImageResource(R.drawable.icon_arrow_up);
            } else {
                ivAction.setImageResource(R.drawable.icon_arrow_down);
            }

            // A fresh listener replaces the previous one on each bind; it touches only this
            // holder's own views.
            rlTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rlDetail.getVisibility() == View.VISIBLE) {
                        rlDetail.setVisibility(View.GONE);
                        ivAction.setImageResource(R.drawable.icon_arrow_down);
                    } else {
                        rlDetail.setVisibility(View.VISIBLE);
                        ivAction.setImageResource(R.drawable.icon_arrow_up);
                    }
                }
            });

            // T2 and T5 hide the action button, so no click can reach jumpWays for those rows; all
            // other codes show it.
            if ("T2".equals(bean.getTaskNo())) {
                ivComplete.setVisibility(View.GONE);
            } else if ("T5".equals(bean.getTaskNo())) {
                ivComplete.setVisibility(View.GONE);
            } else {
                ivComplete.setVisibility(View.VISIBLE);
            }
            //跳转路径
            ivComplete.setTag(bean);
        }
    }
}
